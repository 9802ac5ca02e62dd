/*
 * Binds DownOfflineLangItem rows into the download list. Each row shows its packet's name and
 * total size, and a state icon, progress text or delete area chosen by the packet's integer state
 * (0 to 5) and the row's edit mode. In default mode the state is also stored as the icon's tag,
 * which the presenter reads when the icon is tapped. In edit mode no tag is set, and states 1 to 4
 * show the delete area. The icon and delete button are registered for child clicks on every bind.
 */
package com.fenrorex.chat.offline.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorex.ai.local.entity.LocalPacket;
import com.fenrorex.chat.offline.R;
import com.fenrorex.chat.offline.entity.DownOfflineLangItem;
import com.fenrorex.chat.offline.utils.SysLangUtls;
import com.fenrorex.universal.entity.flag.Flag;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<DownOfflineLangItem, BaseViewHolder> {

    public DownloadAdapter(@Nullable List<DownOfflineLangItem> data) {
        super(R.layout.offline_item_download, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownOfflineLangItem item) {

        // A row with a null item or packet gets no text or icon, but the click listeners below are
        // still registered.
        if (item != null && item.getPacket() != null) {

            helper.setText(R.id.item_tv_packet, getPacketDesc(item.getPacket()));

            helper.setText(R.id.item_tv_packetsize, getTotleSize(item.getPacket()));


            if (item.getEidtState() == DownOfflineLangItem.EDIT_STATE_DEFAULT) {

                int state = item.getPacket().getState();
                helper.getView(R.id.rt_delete).setVisibility(View.GONE);
                helper.getView(R.id.rt_right).setVisibility(View.VISIBLE);

                // The tag is rewritten on each default-mode bind, so a recycled view carries the
                // current state.
                helper.getView(R.id.item_img_down_state).setTag(state);


                // State 0 gets the updatable icon with no progress. State 1 shows progress with
                // the pause icon, and state 2 shows progress with the resume icon. States 3 and 5
                // share the push drawable. State 4 gets the completed icon. For states 3, 4 and 5
                // progress text is set but hidden.
                if (state == 0) {
                    ((ImageView) helper.getView(R.id.item_img_down_state)).setImageResource(R.mipmap.offline_down_updatable);
                    helper.getView(R.id.item_tv_progress).setVisibility(View.GONE);
                } else if (state == 1) {
                    helper.getView(R.id.item_tv_progress).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_tv_progress, formatProgress(item.getPacket().getProgress()));

                    ((ImageView) helper.getView(R.id.item_img_down_state)).setImageResource(R.mipmap.offline_down_pause);
                } else if (state == 2) {
                    helper.getView(R.id.item_tv_progress).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_tv_progress, formatProgress(item.getPacket().getProgress()));

                    ((ImageView) helper.getView(R.id.item_img_down_state)).setImageResource(R.mipmap.offline_down_resume);
                } else if (state == 3) {
                    helper.getView(R.id.item_tv_progress).setVisibility(View.GONE);
                    helper.setText(R.id.item_tv_progress, formatProgress(100));
                    ((ImageView) helper.getView(R.id.item_img_down_state)).setImageResource(R.drawable.chatoffline_push);
                } else if (state == 4) {
                    helper.getView(R.id.item_tv_progress).setVisibility(View.GONE);
                    helper.setText(R.id.item_tv_progress, formatProgress(0));
                    ((ImageView) helper.getView(R.id.item_img_down_state)).setImageResource(R.mipmap.offline_down_completed);
                } else if (state == 5) {
                    helper.getView(R.id.item_tv_progress).setVisibility(View.GONE);
                    helper.setText(R.id.item_tv_progress, formatProgress(100));
                    ((ImageView) helper.getView(R.id.item_img_down_state)).setImageResource(R.drawable.chatoffline_push);
                }
            } else if (item.getEidtState() == DownOfflineLangItem.EDIT_STATE_EDIT) {
                // The tag is not updated in edit mode.
                int state = item.getPacket().getState();

                // Any state outside 1 to 4, such as 0 or 5, keeps the normal right area and is
                // forced to the updatable icon.
                if (state == 4 || state == 1
                        || state == 3 || state == 2) {
                    //可删除

                    helper.getView(R.id.rt_delete).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rt_right).setVisibility(View.GONE);

                } else {
                    //不可删除

                    ((ImageView) helper.getView(R.id.item_img_down_state)).setImageResource(R.mipmap.offline_down_updatable);
                    helper.getView(R.id.rt_delete).setVisibility(View.GONE);
                    helper.getView(R.id.rt_right).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_tv_progress).setVisibility(View.GONE);
                }

            }
        }


        // These ids are what the presenter's child-click handler tells apart.
        helper.addOnClickListener(R.id.item_img_down_state);
        helper.addOnClickListener(R.id.item_btn_delete);
    }

    /**
     * Fills the resource pattern with the progress number, then puts a percent sign before the
     * last character of the result. For example, a formatted text of "(45)" would become "(45%)".
     * The formatted text must not be empty, or substring throws StringIndexOutOfBoundsException.
     */
    private String formatProgress(int progress) {
        String progressFormat = mContext.getString(R.string.offline_packet_download_progress);
        String progressStr = String.format(progressFormat, String.valueOf(progress));
        progressStr = progressStr.substring(0, progressStr.length() - 1) + "%" + progressStr.substring(progressStr.length() - 1);

        return progressStr;
    }


    /**
     * Sums totalBytes of whichever ASR, MT and TTS sub-packets are present, with missing ones
     * counting as zero. Integer division truncates the result. For 5,500,000 bytes: 5,500,000/1024
     * = 5371, and 5371/1024 = 5, giving "5M". For 900,000 bytes: 900,000/1024 = 878, which is
     * under one MiB, giving "878K". Under 1024 bytes the result is "0K".
     */
    private String getTotleSize(LocalPacket packet) {
        String result = "";
        long total = 0;

        if (packet != null) {
            if (packet.getAsrPacket() != null) {
                total += packet.getAsrPacket().getTotalBytes();
            }
            if (packet.getMtPacket() != null) {
                total += packet.getMtPacket().getTotalBytes();
            }
            if (packet.getTtsPacket() != null) {
                total += packet.getTtsPacket().getTotalBytes();
            }
        }

        if (total / 1024 / 1024 >= 1) {
            result = total / 1024 / 1024 + "M";
        } else {
            result = total / 1024 + "K";
        }

        return result;
    }

    /**
     * Looks up the flag and the language by the packet's langId, and the locale code through
     * SysLangUtls. With both found, locale code 0 uses the language's own name for language ids 0
     * and 1 and the zh subname for other ids. Codes 3, 1, 2 and 4 pick the en, hk, ja and ko
     * subnames, and any other code leaves the name null. With only the language found, its name is
     * used for every locale. With neither found, or with a null packet, the result is null.
     */
    private String getPacketDesc(LocalPacket packet) {
        if (packet != null) {
            Flag flag = ConfigUtils.INSTANCE.getFlag(mContext, packet.getLangId());
            String name = null;
            int localeLang = SysLangUtls.getLocaleLanguage(mContext);
            Language language = ConfigUtils.INSTANCE.getLanguage(mContext, packet.getLangId());

            if ((flag != null) && (language != null)) {

                if (0 == localeLang) {

                    if ((0 == language.getId() || 1 == language.getId())) {
                        name = language.getName();
                    } else {
                        name = flag.getSubname_zh();
                    }

                } else if (3 == localeLang) {
                    name = flag.getSubname_en();
                } else if (1 == localeLang) {
                    name = flag.getSubname_hk();
                } else if (2 == localeLang) {
                    name = flag.getSubname_ja();
                } else if (4 == localeLang) {
                    name = flag.getSubname_ko();
                }
            } else if (language != null) {

                name = language.getName();
                if (0 == localeLang) {
                    name = language.getName();

                }

            }

            return name;
        }

        return null;
    }
}
