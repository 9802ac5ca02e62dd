package com.fenrorex.universal.translate;

import android.content.Context;

import com.fenrorex.model.ai.CloudStandIn;
import com.fenrorex.universal.entity.translate.TransRequest;
import com.fenrorex.universal.entity.translate.TransRespone;

/**
 * Stand-in for a cloud translation engine; every engine translates as CloudStandIn says.
 */
public abstract class TranslateEngine {
    void translate(Context context, TransRequest request, ITranslateCallback callback) {
        String text = CloudStandIn.translate(context, request.getDstLang().getId(), request.getText());
        if (text == null) {
            callback.onError(CloudStandIn.ERROR_CLOUD, request.getSession());
        } else {
            callback.onResult(new TransRespone(request.getSrcLang(), request.getDstLang(), text));
        }
    }
}
