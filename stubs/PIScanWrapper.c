/*
 * Stand-in for the native scan library that com.lanvidor.privacyi.PIScanWrapper loads.
 * ScanPrivacy reads the file at the given path and counts the resident registration
 * numbers in it: six digits, '-', seven digits, with no digit right before or after.
 */
#include <ctype.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>
#include <jni.h>

static int errorCode, resultCode, resultEtcCode;

static int isDigit(const char *buf, long len, long i)
{
	return i >= 0 && i < len && isdigit((unsigned char) buf[i]);
}

static int isDigitRun(const char *buf, long len, long from, long count)
{
	for (long i = from; i < from + count; i++) {
		if (!isDigit(buf, len, i)) return 0;
	}
	return 1;
}

static int countNumbers(const char *buf, long len)
{
	int count = 0;
	for (long i = 0; i < len; i++) {
		count += buf[i] == '-' && isDigitRun(buf, len, i - 6, 6) && isDigitRun(buf, len, i + 1, 7)
			&& !isDigit(buf, len, i - 7) && !isDigit(buf, len, i + 8);
	}
	return count;
}

JNIEXPORT jstring JNICALL Java_com_lanvidor_privacyi_PIScanWrapper_ScanPrivacy(JNIEnv *env, jobject self, jbyteArray data)
{
	jsize pathLen = (*env)->GetArrayLength(env, data);
	char *path = calloc(pathLen + 1, 1);
	(*env)->GetByteArrayRegion(env, data, 0, pathLen, (jbyte *) path);
	char *buf = NULL;
	long len = 0, size = 0;
	ssize_t n = -1;
	int fd = open(path, O_RDONLY);
	free(path);
	if (fd >= 0) {
		do {
			if (len == size) {
				size = size * 2 + 4096;
				buf = realloc(buf, size);
			}
			n = read(fd, buf + len, size - len);
			len += n > 0 ? n : 0;
		} while (n > 0);
	}
	if (n < 0) {
		errorCode = -1;
		resultCode = 0;
		resultEtcCode = errno;
		if (fd >= 0) close(fd);
		free(buf);
		return NULL;
	}
	close(fd);
	int count = countNumbers(buf, len);
	free(buf);
	char text[32];
	snprintf(text, sizeof text, "RRN=%d", count);
	errorCode = 0;
	resultCode = count > 0 ? 1 : 2;
	resultEtcCode = 0;
	return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jint JNICALL Java_com_lanvidor_privacyi_PIScanWrapper_GetErrorCode(JNIEnv *env, jobject self)
{
	return errorCode;
}

JNIEXPORT jint JNICALL Java_com_lanvidor_privacyi_PIScanWrapper_GetResultCode(JNIEnv *env, jobject self)
{
	return resultCode;
}

JNIEXPORT jint JNICALL Java_com_lanvidor_privacyi_PIScanWrapper_GetResultEtcCode(JNIEnv *env, jobject self)
{
	return resultEtcCode;
}
