package stubs.robolectric;

// Host-side stand-in (test class path only): ARouter finds its route tables by scanning the
// APK's dex, which a JVM does not have.

import dalvik.system.DexFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-only stand-in for the APK's dex. Under Robolectric DexFile's natives do nothing, so
 * {@code new DexFile(apk).entries()} throws a NullPointerException and libraries that scan the
 * APK for generated classes (ARouter.init) find none. Here the "dex" lists the classes of the
 * test class path, as the real dex lists the app's classes. Registered in robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        return ClassPathIndex.classNames();
    }
}
