// Stand-in for the FMOD engine's C++ API, which no registry serves: just the names that
// src/main/cpp/changevoice.cpp uses. fmod.cpp implements them.
#ifndef FMOD_HPP
#define FMOD_HPP

#include <cstdio>
#include <map>
#include <string>
#include <vector>

typedef unsigned int FMOD_MODE;
typedef unsigned int FMOD_INITFLAGS;

enum FMOD_RESULT { FMOD_OK, FMOD_ERR_FILE_BAD, FMOD_ERR_FILE_NOTFOUND, FMOD_ERR_FORMAT, FMOD_ERR_INVALID_PARAM };
enum FMOD_OUTPUTTYPE { FMOD_OUTPUTTYPE_AUTODETECT, FMOD_OUTPUTTYPE_WAVWRITER_NRT };
enum FMOD_DSP_TYPE {
    FMOD_DSP_TYPE_UNKNOWN, FMOD_DSP_TYPE_ECHO, FMOD_DSP_TYPE_FLANGE, FMOD_DSP_TYPE_DISTORTION,
    FMOD_DSP_TYPE_PITCHSHIFT, FMOD_DSP_TYPE_CHORUS, FMOD_DSP_TYPE_TREMOLO
};
enum FMOD_DSP_ECHO { FMOD_DSP_ECHO_DELAY, FMOD_DSP_ECHO_FEEDBACK };
enum FMOD_DSP_FLANGE { FMOD_DSP_FLANGE_MIX, FMOD_DSP_FLANGE_DEPTH, FMOD_DSP_FLANGE_RATE };
enum FMOD_DSP_DISTORTION { FMOD_DSP_DISTORTION_LEVEL };
enum FMOD_DSP_PITCHSHIFT { FMOD_DSP_PITCHSHIFT_PITCH };
enum FMOD_DSP_CHORUS { FMOD_DSP_CHORUS_MIX, FMOD_DSP_CHORUS_RATE };
enum FMOD_DSP_TREMOLO { FMOD_DSP_TREMOLO_FREQUENCY, FMOD_DSP_TREMOLO_DEPTH };

#define FMOD_DEFAULT 0x00000000
#define FMOD_INIT_NORMAL 0x00000000

namespace FMOD {
class ChannelGroup;
class Channel;

class DSP {
public:
    FMOD_RESULT setParameterFloat(int index, float value);
    FMOD_RESULT release();

    FMOD_DSP_TYPE type;
    std::map<int, float> parameters;
};

class Sound {
public:
    FMOD_RESULT release();

    std::vector<float> frames;  // mono, from -1 to 1
    float frequency;
};

class Channel {
public:
    FMOD_RESULT getFrequency(float *frequency);
    FMOD_RESULT setFrequency(float frequency);
    FMOD_RESULT addDSP(int index, DSP *dsp);
    FMOD_RESULT isPlaying(bool *isplaying);

    Sound *sound;
    float frequency;
    double position;
    std::vector<DSP *> dsps;
};

class System {
public:
    FMOD_RESULT setOutput(FMOD_OUTPUTTYPE output);
    FMOD_RESULT init(int maxchannels, FMOD_INITFLAGS flags, void *extradriverdata);
    FMOD_RESULT createSound(const char *name, FMOD_MODE mode, void *exinfo, Sound **sound);
    FMOD_RESULT createDSPByType(FMOD_DSP_TYPE type, DSP **dsp);
    FMOD_RESULT playSound(Sound *sound, ChannelGroup *channelgroup, bool paused, Channel **channel);
    FMOD_RESULT update();
    FMOD_RESULT close();
    FMOD_RESULT release();

    FMOD_OUTPUTTYPE output = FMOD_OUTPUTTYPE_AUTODETECT;
    std::string filename;
    FILE *file = nullptr;
    long samples = 0;
    std::vector<Channel *> channels;
};

FMOD_RESULT System_Create(System **system);
}

#endif
