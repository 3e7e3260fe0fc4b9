package com.branoro.msmartsdk.middleware.proxy;

import com.branoro.msmartsdk.common.utils.LogUtils;

/**
 * Makes the implementation behind a proxy. Implementations are looked up by name so that the
 * proxies do not depend on the variant classes (the SDK builds the "family" variant,
 * BuildConfig.isFamilyType). Null when the class is not in the build.
 */
final class ManagerImpls {

    private ManagerImpls() {
    }

    @SuppressWarnings("unchecked")
    static <T> T create(String className) {
        try {
            return (T) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            LogUtils.e("MSmartSDK", "no implementation " + className);
            return null;
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
