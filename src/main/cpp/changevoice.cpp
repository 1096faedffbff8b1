// VoiceUtil.fix: plays the recording through FMOD with the chosen effect and writes the mix to
// outpath with FMOD's non-real-time WAV writer.
#include <jni.h>

#include "fmod.hpp"

namespace {
struct Setting {
    float frequency;  // times the recording's own frequency
    FMOD_DSP_TYPE dsp;
    int parameter1;
    float value1;
    int parameter2;
    float value2;
};

// One row per VoiceUtil.Effects value, in its order.
const Setting SETTINGS[] = {
        {1.0f, FMOD_DSP_TYPE_UNKNOWN, 0, 0, 0, 0},                                              // NORMAL
        {0.8f, FMOD_DSP_TYPE_ECHO, FMOD_DSP_ECHO_DELAY, 300, FMOD_DSP_ECHO_FEEDBACK, 60},       // GHOST
        {1.0f, FMOD_DSP_TYPE_ECHO, FMOD_DSP_ECHO_DELAY, 50, FMOD_DSP_ECHO_FEEDBACK, 60},        // ROBOT
        {1.0f, FMOD_DSP_TYPE_PITCHSHIFT, FMOD_DSP_PITCHSHIFT_PITCH, 0.6f, -1, 0},               // MONSTER
        {1.0f, FMOD_DSP_TYPE_PITCHSHIFT, FMOD_DSP_PITCHSHIFT_PITCH, 1.8f, -1, 0},               // HELIUM
        {1.0f, FMOD_DSP_TYPE_FLANGE, FMOD_DSP_FLANGE_DEPTH, 1, FMOD_DSP_FLANGE_RATE, 10},       // ALIEN
        {0.7f, FMOD_DSP_TYPE_DISTORTION, FMOD_DSP_DISTORTION_LEVEL, 0.5f, -1, 0},               // DEVIL
        {1.8f, FMOD_DSP_TYPE_UNKNOWN, 0, 0, 0, 0},                                              // CHIPMUNK
        {1.2f, FMOD_DSP_TYPE_PITCHSHIFT, FMOD_DSP_PITCHSHIFT_PITCH, 1.5f, -1, 0},               // BABY
        {1.1f, FMOD_DSP_TYPE_TREMOLO, FMOD_DSP_TREMOLO_FREQUENCY, 5, FMOD_DSP_TREMOLO_DEPTH, 0.5f}, // OLD_WOMAN
        {0.5f, FMOD_DSP_TYPE_UNKNOWN, 0, 0, 0, 0},                                              // SNAIL
        {0.9f, FMOD_DSP_TYPE_CHORUS, FMOD_DSP_CHORUS_MIX, 60, FMOD_DSP_CHORUS_RATE, 1},         // DRUNK
        {0.8f, FMOD_DSP_TYPE_TREMOLO, FMOD_DSP_TREMOLO_FREQUENCY, 6, FMOD_DSP_TREMOLO_DEPTH, 0.3f}, // OLD
        {1.3f, FMOD_DSP_TYPE_TREMOLO, FMOD_DSP_TREMOLO_FREQUENCY, 20, FMOD_DSP_TREMOLO_DEPTH, 1},  // BEE
        {1.0f, FMOD_DSP_TYPE_ECHO, FMOD_DSP_ECHO_DELAY, 700, FMOD_DSP_ECHO_FEEDBACK, 40},       // VALLEY
        {1.0f, FMOD_DSP_TYPE_ECHO, FMOD_DSP_ECHO_DELAY, 150, FMOD_DSP_ECHO_FEEDBACK, 30},       // HALL
        {1.0f, FMOD_DSP_TYPE_ECHO, FMOD_DSP_ECHO_DELAY, 60, FMOD_DSP_ECHO_FEEDBACK, 20},        // CLASSROOM
        {0.7f, FMOD_DSP_TYPE_ECHO, FMOD_DSP_ECHO_DELAY, 40, FMOD_DSP_ECHO_FEEDBACK, 70},        // ROBOT_BIG
        {1.5f, FMOD_DSP_TYPE_PITCHSHIFT, FMOD_DSP_PITCHSHIFT_PITCH, 1.2f, -1, 0},               // MINION
        {1.3f, FMOD_DSP_TYPE_PITCHSHIFT, FMOD_DSP_PITCHSHIFT_PITCH, 1.7f, -1, 0},               // DUCK
};
}

extern "C" JNIEXPORT jboolean JNICALL
Java_app_voice_changer_util_VoiceUtil_fix(JNIEnv *env, jclass, jstring path, jint type, jstring outpath) {
    if (type < 0 || type >= (jint) (sizeof(SETTINGS) / sizeof(SETTINGS[0]))) return JNI_FALSE;
    const Setting &setting = SETTINGS[type];
    const char *in = env->GetStringUTFChars(path, nullptr);
    const char *out = env->GetStringUTFChars(outpath, nullptr);

    FMOD::System *system = nullptr;
    FMOD::Sound *sound = nullptr;
    FMOD::Channel *channel = nullptr;
    FMOD::DSP *dsp = nullptr;
    float frequency = 0;
    bool playing = true;

    FMOD_RESULT result = FMOD::System_Create(&system);
    if (result == FMOD_OK) result = system->setOutput(FMOD_OUTPUTTYPE_WAVWRITER_NRT);
    if (result == FMOD_OK) result = system->init(32, FMOD_INIT_NORMAL, (void *) out);
    if (result == FMOD_OK) result = system->createSound(in, FMOD_DEFAULT, nullptr, &sound);
    if (result == FMOD_OK) result = system->playSound(sound, nullptr, false, &channel);
    if (result == FMOD_OK) result = channel->getFrequency(&frequency);
    if (result == FMOD_OK) result = channel->setFrequency(frequency * setting.frequency);
    if (result == FMOD_OK && setting.dsp != FMOD_DSP_TYPE_UNKNOWN) {
        result = system->createDSPByType(setting.dsp, &dsp);
        if (result == FMOD_OK) result = dsp->setParameterFloat(setting.parameter1, setting.value1);
        if (result == FMOD_OK && setting.parameter2 >= 0)
            result = dsp->setParameterFloat(setting.parameter2, setting.value2);
        if (result == FMOD_OK) result = channel->addDSP(0, dsp);
    }
    while (result == FMOD_OK && playing) {
        result = system->update();
        if (result == FMOD_OK) result = channel->isPlaying(&playing);
    }

    if (dsp) dsp->release();
    if (sound) sound->release();
    if (system) system->release();
    env->ReleaseStringUTFChars(path, in);
    env->ReleaseStringUTFChars(outpath, out);
    return result == FMOD_OK ? JNI_TRUE : JNI_FALSE;
}
