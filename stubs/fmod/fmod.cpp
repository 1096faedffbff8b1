// Stand-in for the FMOD engine, which no registry serves; built as libfmod.so and libfmodL.so.
// It reads 16-bit PCM WAV files only, plays each channel at its frequency (resampled, mixed to
// mono at 48000 Hz) and, with the WAVWRITER_NRT output, writes the mix to the WAV file named at
// init, from the first update on. DSPs keep their parameters but pass the sound through unchanged.
#include "fmod.hpp"

#include <cmath>
#include <cstdint>
#include <cstring>

namespace {
const int RATE = 48000;
const int BLOCK = 1024;

void put(FILE *file, uint32_t value, int bytes) {
    for (int i = 0; i < bytes; i++) fputc((value >> (8 * i)) & 0xff, file);
}

void header(FILE *file, long samples) {
    fseek(file, 0, SEEK_SET);
    fwrite("RIFF", 1, 4, file);
    put(file, 36 + samples * 2, 4);
    fwrite("WAVEfmt ", 1, 8, file);
    put(file, 16, 4);
    put(file, 1, 2);  // PCM
    put(file, 1, 2);  // mono
    put(file, RATE, 4);
    put(file, RATE * 2, 4);
    put(file, 2, 2);
    put(file, 16, 2);
    fwrite("data", 1, 4, file);
    put(file, samples * 2, 4);
}

uint32_t get(FILE *file, int bytes) {
    uint32_t value = 0;
    for (int i = 0; i < bytes; i++) value |= (uint32_t) (fgetc(file) & 0xff) << (8 * i);
    return value;
}
}

namespace FMOD {
FMOD_RESULT System_Create(System **system) {
    *system = new System();
    return FMOD_OK;
}

FMOD_RESULT System::setOutput(FMOD_OUTPUTTYPE type) {
    output = type;
    return FMOD_OK;
}

FMOD_RESULT System::init(int, FMOD_INITFLAGS, void *extradriverdata) {
    if (output == FMOD_OUTPUTTYPE_WAVWRITER_NRT)
        filename = extradriverdata ? (const char *) extradriverdata : "fmodoutput.wav";
    return FMOD_OK;
}

FMOD_RESULT System::createSound(const char *name, FMOD_MODE, void *, Sound **sound) {
    FILE *in = fopen(name, "rb");
    if (!in) return FMOD_ERR_FILE_NOTFOUND;
    char id[5] = {0};
    bool wave = fread(id, 1, 4, in) == 4 && !strcmp(id, "RIFF");
    get(in, 4);
    wave = wave && fread(id, 1, 4, in) == 4 && !strcmp(id, "WAVE");
    uint32_t format = 0, channels = 0, rate = 0, bits = 0;
    Sound *result = nullptr;
    while (wave && !result && fread(id, 1, 4, in) == 4) {
        uint32_t size = get(in, 4);
        long next = ftell(in) + size + (size & 1);
        if (!strcmp(id, "fmt ")) {
            format = get(in, 2);
            channels = get(in, 2);
            rate = get(in, 4);
            get(in, 6);
            bits = get(in, 2);
        } else if (!strcmp(id, "data")) {
            if (format != 1 || bits != 16 || channels == 0 || rate == 0) break;
            result = new Sound();
            result->frequency = rate;
            for (uint32_t frame = 0; frame < size / 2 / channels && !feof(in); frame++) {
                float sum = 0;
                for (uint32_t c = 0; c < channels; c++) sum += (int16_t) get(in, 2) / 32768.0f;
                result->frames.push_back(sum / channels);
            }
        }
        fseek(in, next, SEEK_SET);
    }
    fclose(in);
    if (!result) return FMOD_ERR_FORMAT;
    *sound = result;
    return FMOD_OK;
}

FMOD_RESULT System::createDSPByType(FMOD_DSP_TYPE type, DSP **dsp) {
    *dsp = new DSP();
    (*dsp)->type = type;
    return FMOD_OK;
}

FMOD_RESULT System::playSound(Sound *sound, ChannelGroup *, bool, Channel **channel) {
    if (!sound) return FMOD_ERR_INVALID_PARAM;
    Channel *playing = new Channel();
    playing->sound = sound;
    playing->frequency = sound->frequency;
    playing->position = 0;
    channels.push_back(playing);
    if (channel) *channel = playing;
    return FMOD_OK;
}

FMOD_RESULT System::update() {
    if (!file && !filename.empty()) {
        file = fopen(filename.c_str(), "wb");
        if (!file) return FMOD_ERR_FILE_BAD;
        header(file, 0);
    }
    for (int i = 0; file && i < BLOCK; i++) {
        float mix = 0;
        bool any = false;
        for (Channel *channel : channels) {
            bool playing;
            channel->isPlaying(&playing);
            if (!playing) continue;
            const std::vector<float> &frames = channel->sound->frames;
            size_t at = (size_t) channel->position;
            float next = at + 1 < frames.size() ? frames[at + 1] : frames[at];
            mix += frames[at] + (next - frames[at]) * (float) (channel->position - at);
            channel->position += channel->frequency / RATE;
            any = true;
        }
        if (!any) break;
        put(file, (uint16_t) (int16_t) lrintf(fmaxf(-1, fminf(mix, 1)) * 32767), 2);
        samples++;
    }
    return FMOD_OK;
}

FMOD_RESULT System::close() {
    if (file) {
        header(file, samples);
        fclose(file);
        file = nullptr;
    }
    for (Channel *channel : channels) delete channel;
    channels.clear();
    return FMOD_OK;
}

FMOD_RESULT System::release() {
    close();
    delete this;
    return FMOD_OK;
}

FMOD_RESULT Sound::release() {
    delete this;
    return FMOD_OK;
}

FMOD_RESULT DSP::setParameterFloat(int index, float value) {
    parameters[index] = value;
    return FMOD_OK;
}

FMOD_RESULT DSP::release() {
    delete this;
    return FMOD_OK;
}

FMOD_RESULT Channel::getFrequency(float *value) {
    *value = frequency;
    return FMOD_OK;
}

FMOD_RESULT Channel::setFrequency(float value) {
    if (value <= 0) return FMOD_ERR_INVALID_PARAM;
    frequency = value;
    return FMOD_OK;
}

FMOD_RESULT Channel::addDSP(int, DSP *dsp) {
    dsps.push_back(dsp);
    return FMOD_OK;
}

FMOD_RESULT Channel::isPlaying(bool *isplaying) {
    *isplaying = position < sound->frames.size();
    return FMOD_OK;
}
}
