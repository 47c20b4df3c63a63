/*
 * Two static argument checks: checkNull only reports null, while checkArgument throws. For
 * example, checkArgument(id > 0, msg) with id 0 throws IllegalArgumentException(msg).
 */
package com.pelvolio.sdk.core.mediaplayer.util;

/**
 * 参数检查
 */
public class PlayerPreconditions {

    /**
     * @return true when the object is null
     */
    public static boolean checkNull(Object object) {
        return object == null;
    }

    /**
     * Throws IllegalArgumentException with the message when the expression is false.
     */
    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
