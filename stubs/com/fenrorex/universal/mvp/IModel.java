package com.fenrorex.universal.mvp;

/**
 * Stand-in for the vendor MVP framework's model: released when its presenter is destroyed.
 */
public interface IModel {
    void onDestroy();
}
