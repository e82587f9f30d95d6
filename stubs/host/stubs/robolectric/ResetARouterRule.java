package stubs.robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.rules.ExternalResource;

/**
 * Robolectric builds a new Application (whose onCreate calls ARouter.init) for every test, but
 * ARouter's statics survive: hasInit stays true, so later tests keep the first test's Application
 * as ARouter's context. After each test this clears ARouter's init flags and route tables so the
 * next Application's ARouter.init runs for real.
 */
public class ResetARouterRule extends ExternalResource {
    @Override
    protected void after() {
        try {
            setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
            setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(String cls, String name, Object value) throws ReflectiveOperationException {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
