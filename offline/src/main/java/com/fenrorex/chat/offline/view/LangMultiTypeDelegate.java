/*
 * Gives every list entity item view type zero, whatever it contains.
 */
package com.fenrorex.chat.offline.view;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class LangMultiTypeDelegate extends MultiTypeDelegate {
    protected int getItemType(Object entity) {
        // The entity is not inspected, so all items share one type.
        return 0;
    }
}
