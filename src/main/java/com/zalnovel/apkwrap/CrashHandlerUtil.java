/*
 * Holds two process-wide switches, whether to crash and whether to show a toast, as volatile
 * statics so that a write on one thread is seen by readers on others; both start false.
 */
package com.zalnovel.apkwrap;

class CrashHandlerUtil {
    
    private static volatile boolean mShouldCrash    = false;
    
    private static volatile boolean mShouldShowToast = false;
    
    static void setShouldCrash(boolean shouldCrash) {
        mShouldCrash = shouldCrash;
    }
    
    static boolean shouldCrash() {
        return mShouldCrash;
    }
    
    static void setShouldShowToast(boolean shouldShowToast){
        mShouldShowToast = shouldShowToast;
    }
    
    static boolean shouldShowToast(){
        return mShouldShowToast;
    }
}
