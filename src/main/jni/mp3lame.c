/* JNI glue for com.obriza.fsj.audio.JNIMp3Encode, over LAME (<lame/lame.h>, libmp3lame). One encoder at a time. */
#include <jni.h>
#include <stdlib.h>
#include <lame/lame.h>

static lame_global_flags *gf;
static unsigned char *mp3buf;
static int mp3buf_size;

/* pcmSize: most samples one encode() call gets; the PCM comes in at the output rate. */
JNIEXPORT void JNICALL Java_com_obriza_fsj_audio_JNIMp3Encode_init(JNIEnv *env, jobject obj, jint pcmSize, jint channel, jint sampleRate)
{
	if (gf)
		lame_close(gf);
	gf = lame_init();
	lame_set_num_channels(gf, channel);
	lame_set_in_samplerate(gf, sampleRate);
	lame_set_out_samplerate(gf, sampleRate);
	lame_init_params(gf);
	free(mp3buf);
	mp3buf_size = pcmSize + pcmSize / 4 + 7200; /* LAME's worst case: 1.25 * samples + 7200 */
	mp3buf = malloc(mp3buf_size);
}

/* Encodes readSize samples (interleaved if stereo) into MP3 bytes; readSize 0 flushes the last frames. */
JNIEXPORT jbyteArray JNICALL Java_com_obriza_fsj_audio_JNIMp3Encode_encode(JNIEnv *env, jobject obj, jshortArray buffer, jint readSize)
{
	int n;
	jbyteArray out;
	if (readSize > 0) {
		jshort *pcm = (*env)->GetShortArrayElements(env, buffer, NULL);
		n = lame_get_num_channels(gf) == 2
			? lame_encode_buffer_interleaved(gf, pcm, readSize / 2, mp3buf, mp3buf_size)
			: lame_encode_buffer(gf, pcm, pcm, readSize, mp3buf, mp3buf_size);
		(*env)->ReleaseShortArrayElements(env, buffer, pcm, JNI_ABORT);
	} else {
		n = lame_encode_flush(gf, mp3buf, mp3buf_size);
	}
	if (n < 0) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "LAME encode failed");
		return NULL;
	}
	out = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *) mp3buf);
	return out;
}

JNIEXPORT void JNICALL Java_com_obriza_fsj_audio_JNIMp3Encode_destroy(JNIEnv *env, jobject obj)
{
	if (gf)
		lame_close(gf);
	gf = NULL;
	free(mp3buf);
	mp3buf = NULL;
}
