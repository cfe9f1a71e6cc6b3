/*
 * Renders one circle entry in a list as a card row with a small icon, name and short description.
 * The row's background is picked from its position so that consecutive rows join into one rounded
 * card. Tapping the row opens the entry's link and clears its new-message flag. The view fields
 * are filled by CircleSortDataView_ViewBinding.
 */
package net.duohuo.magappx.circle.circle.dataview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.circle.circle.model.CircleItem;

public class CircleSortDataView extends DataView<CircleItem> {


    @BindView(R.id.icon)
    FrescoImageView iconV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.des)
    TextView desV;
    @BindView(R.id.item_view)
    View itemV;

    public CircleSortDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.circle_sort_list_item, null));
    }

    @Override
    public void bindView(CircleItem data) {
        iconV.loadView(data.getIconSmall(), R.color.image_def);
        // The icon is loaded first, then given corners with a 5dp radius converted to pixels.
        iconV.asCircle(IUtil.dip2px(context,5));

        nameV.setText(data.getName());
        desV.setText(data.getSimpledes());

        // A single-item list gets the fully rounded card. In a list of three, row 0 gets the
        // rounded top, row 1 the middle and row 2 the rounded bottom.
        if(getPosition() == 0){
            if(getPosition() == getAdapter().getCount()-1){
                itemV.setBackgroundResource(R.drawable.bg_global_card_round);
            }else{
                itemV.setBackgroundResource(R.drawable.bg_global_card_round_top);
            }
        }else{
            if(getPosition() == getAdapter().getCount()-1){
                itemV.setBackgroundResource(R.drawable.bg_global_card_round_bottom);
            }else{
                itemV.setBackgroundResource(R.drawable.bg_global_card_round_mid);
            }
        }
    }

    @OnClick(R.id.item_view)
    public void onClick(){
        String link = getData().getLink();
        // With no link nothing happens, and the new-message flag stays set.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        UrlScheme.toUrl(context,link);
        // The flag is cleared only after navigating, and notifyChange re-binds the row so the
        // change shows.
        getData().setHasNewMsg(false);
        notifyChange();
    }


}
