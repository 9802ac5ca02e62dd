/*
 * Shows LanguageItem rows of three view types through LangMultiTypeDelegate. Types 0 and 1 share
 * the language-row layout and type 2 uses a title layout, and getDefItemViewType returns each
 * item's own type. A language row shows a name, a second name, a checked mark and a flag image
 * loaded with Glide. When a Flag exists and the system locale's language is Chinese, English,
 * Japanese or Korean, the second name is replaced by the flag's subname in that language.
 */
package com.fenrorex.chat.offline.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorex.chat.offline.R;
import com.fenrorex.chat.offline.entity.LanguageItem;
import com.fenrorex.chat.offline.utils.SysLangUtls;
import com.fenrorex.chat.offline.view.LangMultiTypeDelegate;
import com.fenrorex.universal.entity.flag.Flag;
import com.fenrorex.universal.utils.ConfigUtils;

import java.util.List;
import java.util.Locale;

public class OfflineLanguageChoiceAdapter extends BaseQuickAdapter<LanguageItem, BaseViewHolder> {

    /**
     * Read once in the constructor, so a later locale change is not picked up by this adapter.
     */
    private Locale locale;

    public OfflineLanguageChoiceAdapter(Context context, @Nullable List<LanguageItem> data) {
        super(data);

        LangMultiTypeDelegate delegate = new LangMultiTypeDelegate();
        delegate.registerItemType(0, R.layout.offline_lang_select_item);
        delegate.registerItemType(1, R.layout.offline_lang_select_item);
        delegate.registerItemType(2, R.layout.offline_lang_select_title_item);
        setMultiTypeDelegate(delegate);
        // mContext must be set before the locale lookup on the next line, which reads it.
        mContext = context;
        locale = SysLangUtls.getLocalLanguage(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageItem item) {

        if (item == null) {
            return;
        }

        if (item.getType() == 0||item.getType() == 1) {
            helper.setText(R.id.lang_name, item.getName());
            helper.setText(R.id.lang_second_name, item.getChildName());
            // INVISIBLE keeps the mark's space, so unchecked rows keep the same layout as checked
            // ones.
            helper.getView(R.id.lang_selected).setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);

            Flag flag = ConfigUtils.INSTANCE.getFlag(mContext, item.getId());
            if(flag != null){
                // Flags are loaded at 60 by 60 pixels with high request priority.
                RequestOptions options = new RequestOptions().override(60, 60)
                        .priority(Priority.HIGH);
                Glide.with(mContext).load(flag.getFlag()).apply(options).into((ImageView) helper.getView(R.id.imageview));
                if(locale != null)
                {
                    // Only the language part is compared, so any "zh" locale matches Locale.CHINA.
                    // Any other language keeps the child name set above.
                    if(Locale.CHINA.getLanguage().equals(locale.getLanguage())){
                        helper.setText(R.id.lang_second_name, flag.getSubname_zh());

                    }else if(Locale.ENGLISH.getLanguage().equals(locale.getLanguage())){
                        helper.setText(R.id.lang_second_name, flag.getSubname_en());
                    }else if(Locale.JAPAN.getLanguage().equals(locale.getLanguage())){
                        helper.setText(R.id.lang_second_name, flag.getSubname_ja());
                    }else if(Locale.KOREA.getLanguage().equals(locale.getLanguage())){
                        helper.setText(R.id.lang_second_name, flag.getSubname_ko());
                    }
                }

            }

        }else if (item.getType() == 2) {
            helper.setText(R.id.all_language_title,item.getName());
        }
    }


    @Override
    protected int getDefItemViewType(int position) {
        // The item's own type picks the layout registered in the constructor.
        return mData.get(position).getType();
    }
}
