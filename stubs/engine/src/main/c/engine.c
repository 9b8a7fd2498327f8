/*
 * Stand-in for the native engine library (which can't be had): the JNI shim. Each native method
 * of com.zensatro.myscript.internal.engine.Library calls the static Java method of the same name
 * and arguments in stubs.engine.Natives, where the stand-in does the work. A Throwable thrown
 * there stays pending and reaches Library's caller when the native method returns.
 */
#include <jni.h>

static jclass natives;

static jmethodID find(JNIEnv *env, const char *name, const char *signature)
{
    if (natives == NULL) {
        jclass local = (*env)->FindClass(env, "stubs/engine/Natives");
        if (local == NULL)
            return NULL;
        natives = (*env)->NewGlobalRef(env, local);
    }
    return (*env)->GetStaticMethodID(env, natives, name, signature);
}

#define NATIVE(type, Kind, name, signature, parameters, ...) \
    JNIEXPORT type JNICALL Java_com_zensatro_myscript_internal_engine_Library_##name parameters \
    { \
        static jmethodID method; \
        if (method == NULL && (method = find(env, #name, signature)) == NULL) \
            return (type) 0; \
        return (*env)->CallStatic##Kind##Method(env, natives, method, __VA_ARGS__); \
    }

#define INVOKE(type, Kind, name, code) \
    NATIVE(type, Kind, name, "(IIIII)" code, \
           (JNIEnv *env, jclass c, jint engine, jint value, jint function, jint address, jint size), \
           engine, value, function, address, size)

/* The type and object properties: [engine, type or object, property, address, size]. */
#define PROPERTY(name) \
    NATIVE(jboolean, Boolean, name, "(IIIII)Z", \
           (JNIEnv *env, jclass c, jint engine, jint owner, jint property, jint address, jint size), \
           engine, owner, property, address, size)

NATIVE(jint, Int, voCreateEngine, "(I[BI)I",
       (JNIEnv *env, jclass c, jint version, jbyteArray certificate, jint options), version, certificate, options)
NATIVE(jboolean, Boolean, voDestroyEngine, "(I)Z", (JNIEnv *env, jclass c, jint engine), engine)
NATIVE(jint, Int, voGetError, "(I)I", (JNIEnv *env, jclass c, jint engine), engine)
NATIVE(jint, Int, voGetInterface, "(II)I", (JNIEnv *env, jclass c, jint engine, jint id), engine, id)
NATIVE(jint, Int, voImplements, "(III)I",
       (JNIEnv *env, jclass c, jint engine, jint type, jint id), engine, type, id)
NATIVE(jint, Int, voIsCompatible, "(III)I",
       (JNIEnv *env, jclass c, jint engine, jint source, jint destination), engine, source, destination)
PROPERTY(voGetTypeProperty)
PROPERTY(voSetTypeProperty)
NATIVE(jint, Int, voCreateObject, "(II)I", (JNIEnv *env, jclass c, jint engine, jint type), engine, type)
NATIVE(jint, Int, voCreateObjectEx, "(IIII)I",
       (JNIEnv *env, jclass c, jint engine, jint type, jint address, jint size), engine, type, address, size)
NATIVE(jint, Int, voLoadObject, "(ILjava/nio/channels/ReadableByteChannel;)I",
       (JNIEnv *env, jclass c, jint engine, jobject channel), engine, channel)
NATIVE(jint, Int, voMakeObject, "(III)I",
       (JNIEnv *env, jclass c, jint engine, jint address, jint size), engine, address, size)
NATIVE(jboolean, Boolean, voStoreObject, "(IILjava/nio/channels/WritableByteChannel;I)Z",
       (JNIEnv *env, jclass c, jint engine, jint object, jobject channel, jint key), engine, object, channel, key)
NATIVE(jint, Int, voAcquireObject, "(II)I", (JNIEnv *env, jclass c, jint engine, jint object), engine, object)
NATIVE(jboolean, Boolean, voReleaseObject, "(II)Z", (JNIEnv *env, jclass c, jint engine, jint object), engine, object)
NATIVE(jint, Int, voIsSame, "(III)I",
       (JNIEnv *env, jclass c, jint engine, jint object1, jint object2), engine, object1, object2)
NATIVE(jint, Int, voGetType, "(II)I", (JNIEnv *env, jclass c, jint engine, jint object), engine, object)
PROPERTY(voGetProperty)
PROPERTY(voSetProperty)
NATIVE(jboolean, Boolean, voIsAuthorized, "(III)Z",
       (JNIEnv *env, jclass c, jint engine, jint service, jint plugin), engine, service, plugin)
NATIVE(jint, Int, voGetDirectBufferAddress, "(Ljava/nio/ByteBuffer;)I", (JNIEnv *env, jclass c, jobject buffer), buffer)
NATIVE(jint, Int, voInitializeNotifyProgressFuncStub, "(Ljava/lang/Object;I)I",
       (JNIEnv *env, jclass c, jobject progress, jint context), progress, context)
NATIVE(jstring, Object, voTypeToServiceName, "(II)Ljava/lang/String;",
       (JNIEnv *env, jclass c, jint engine, jint type), engine, type)

JNIEXPORT void JNICALL Java_com_zensatro_myscript_internal_engine_Library_voInvokeVoidInterfaceFunction
    (JNIEnv *env, jclass c, jint engine, jint value, jint function, jint address, jint size)
{
    static jmethodID method;
    if (method == NULL && (method = find(env, "voInvokeVoidInterfaceFunction", "(IIIII)V")) == NULL)
        return;
    (*env)->CallStaticVoidMethod(env, natives, method, engine, value, function, address, size);
}

INVOKE(jboolean, Boolean, voInvokeBooleanInterfaceFunction, "Z")
INVOKE(jbyte, Byte, voInvokeByteInterfaceFunction, "B")
INVOKE(jshort, Short, voInvokeShortInterfaceFunction, "S")
INVOKE(jint, Int, voInvokeIntInterfaceFunction, "I")
INVOKE(jlong, Long, voInvokeLongInterfaceFunction, "J")
INVOKE(jfloat, Float, voInvokeFloatInterfaceFunction, "F")
INVOKE(jdouble, Double, voInvokeDoubleInterfaceFunction, "D")
