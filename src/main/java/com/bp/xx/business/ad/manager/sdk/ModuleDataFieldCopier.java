/*
 * Copies the value of the declared field mBaseModuleDataItemBean from one AdCallbacks instance to
 * another through reflection. The Field is looked up once, made accessible, and cached in the
 * static baseModuleField, so later copies skip the lookup. If the lookup fails, the field stays
 * null, the stack trace is printed, and copyBaseModuleData leaves the target unchanged.
 */
package com.bp.xx.business.ad.manager.sdk;

import f2.AdCallbacks;

import java.lang.reflect.Field;

public abstract class ModuleDataFieldCopier {

    public static Field baseModuleField;

    public static Field getBaseModuleField() {
        if (baseModuleField == null) {
            try {
                Field declaredField = AdCallbacks.class.getDeclaredField("mBaseModuleDataItemBean");
                declaredField.setAccessible(true);
                baseModuleField = declaredField;
            } catch (NoSuchFieldException | SecurityException e) {
                e.printStackTrace();
            }
        }
        return baseModuleField;
    }

    public static void copyBaseModuleData(AdCallbacks source, AdCallbacks target) {
        Field nativeField = getBaseModuleField();
        if (nativeField != null) {
            try {
                nativeField.set(target, nativeField.get(source));
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
