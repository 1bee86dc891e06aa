/*
 * A Robolectric runner that, before each test, switches the sandbox's test environment to install
 * the ContentProviders declared in the manifest, then hands over to the normal setup.
 */
package com.fenvidor.search.find.puzzle;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/** Turns on Robolectric 4.18.1's (otherwise unreachable) manifest ContentProvider installation. */
public class ProvidersRunner extends RobolectricTestRunner {
    public ProvidersRunner(Class<?> testClass) throws InitializationError { super(testClass); }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The setter is found by reflection at run time; if it is absent, getMethod throws and
        // every test using this runner fails.
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        // The flag is set before the super call, so it is already on when that call prepares the
        // application.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
