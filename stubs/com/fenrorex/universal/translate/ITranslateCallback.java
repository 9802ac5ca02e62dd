package com.fenrorex.universal.translate;

import com.fenrorex.universal.entity.translate.TransRespone;

/**
 * Stand-in for the vendor translation callback.
 */
public interface ITranslateCallback {
    void onException(int typeCode, int errorCode);

    void onError(int typeCode, int errorCode);

    void onResult(TransRespone transData);
}
