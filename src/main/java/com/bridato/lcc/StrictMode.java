/*
 * Builds Android StrictMode policies through reflection, naming the platform classes and methods
 * only as strings. Each private helper resolves a policy class and its Builder by name, creates a
 * builder, turns on detection of all violations with logging as the penalty, builds the policy and
 * installs it through the static setter on the class passed in. Each callback in the device
 * classes calls enableStrictModeIfNecessary before doing its work.
 */
package com.bridato.lcc;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class StrictMode {
    
    private static final boolean ENABLED = false;
    private static final String TAG = "StrictMode";
    
    public final static void enableStrictModeIfNecessary() {
    }
    
    /**
     * strictModeClass must expose a static setThreadPolicy taking a ThreadPolicy; any failed
     * lookup or call is thrown out of this method as the reflective exception raised.
     */
    private static void setupThreadPolicy(Class strictModeClass) throws Exception {
        Class threadPolicyClass = Class.forName("android.os.StrictMode$ThreadPolicy");

        Class<?> threadPolicyBuilderClass = Class.forName("android.os.StrictMode$ThreadPolicy$Builder");
        Constructor<?> threadPolicyBuilderConstructor = threadPolicyBuilderClass.getConstructor();
        Method detectAllMethod = threadPolicyBuilderClass.getMethod("detectAll");
        Method penaltyLogMethod = threadPolicyBuilderClass.getMethod("penaltyLog");
        Method buildMethod = threadPolicyBuilderClass.getMethod("build");
        Method setThreadPolicyMethod = strictModeClass.getMethod("setThreadPolicy", threadPolicyClass);
        
        Object threadPolicyBuilder = threadPolicyBuilderConstructor.newInstance();
        detectAllMethod.invoke(threadPolicyBuilder);
        penaltyLogMethod.invoke(threadPolicyBuilder);
        Object threadPolicy = buildMethod.invoke(threadPolicyBuilder);
        // The Class object is passed as the receiver; for a static method, invoke ignores it.
        setThreadPolicyMethod.invoke(strictModeClass, threadPolicy);
    }
    
    
    private static void setVmPolicy(Class strictModeClass) throws Exception {
        Class vmPolicyClass = Class.forName("android.os.StrictMode$VmPolicy");

        Class<?> vmPolicyBuilderClass = Class.forName("android.os.StrictMode$VmPolicy$Builder");
        Constructor<?> vmPolicyBuilderConstructor = vmPolicyBuilderClass.getConstructor();
        Method detectAllMethod = vmPolicyBuilderClass.getMethod("detectAll");
        Method penaltyLogMethod = vmPolicyBuilderClass.getMethod("penaltyLog");
        Method buildMethod = vmPolicyBuilderClass.getMethod("build");
        Method setVmPolicyMethod = strictModeClass.getMethod("setVmPolicy", vmPolicyClass);
        
        Object vmPolicyBuilder = vmPolicyBuilderConstructor.newInstance();
        detectAllMethod.invoke(vmPolicyBuilder);
        penaltyLogMethod.invoke(vmPolicyBuilder);
        Object vmPolicy = buildMethod.invoke(vmPolicyBuilder);
        setVmPolicyMethod.invoke(strictModeClass, vmPolicy);
    }

}
