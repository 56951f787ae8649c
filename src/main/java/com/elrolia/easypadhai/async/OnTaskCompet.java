/*
 * No-argument callback that AuthenticateAsync invokes once its request has finished.
 */
package com.elrolia.easypadhai.async;

public interface OnTaskCompet {
    void onTaskCompleted();

}
