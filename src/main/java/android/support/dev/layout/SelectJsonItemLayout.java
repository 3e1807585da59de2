/*
 * Shows a list of Json items, labelling each by its name field and preselecting the item whose
 * integer id field equals val. showAsPopupDialog puts the list inside a confirm layout in a popup
 * that slides in from the bottom. onResult runs only after the dismissal has finished.
 */
package android.support.dev.layout;

import android.content.Context;
import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.custom.FullConfirmLayout;
import android.support.custom.SelectItemLayout;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.support.ui.PopupDialog;
import android.support.ui.Pos;

public class SelectJsonItemLayout extends SelectItemLayout<Json>{

    public String getIdFieldName(){return "id";}
    public String getNameFieldName(){return "name";}
    public SelectJsonItemLayout(Context context,int val) {
        super(context);
        // The field names come from overridable getters, so a subclass can read other keys.
        onText(json -> json.s(getNameFieldName()));
        onDefault(json -> json.i(getIdFieldName()) ==val);
        padding(dp(10),0,dp(10),0);
        onIcon().onItemView(view -> {
            view.padding(dp(15));
            view.text.size(sp(12));
        });
    }
    public PopupDialog showAsPopupDialog(Activity context,ArrayList<Json> options, Call<Json> onResult, String title){
        PopupDialog dialog=new PopupDialog(context).aniType(AniType.FROMBOTTOM);
        // Tapping an item dismisses the dialog and passes that item to onResult.
        onSelect((json,integer) -> dialog.onDismissFinish(v->onResult.run(json)).dismiss()).setList(options);
        // Cancel passes null, but OK only dismisses and never calls onResult. The bottom padding
        // equals the navigation bar height.
        dialog.contentView(new FullConfirmLayout(context).title(title)
                .cancelClick(v->dialog.onDismissFinish(v1 -> onResult.run(null)).dismiss())
                .okClick(v->dialog.dismiss()).setContent(this).padding(0,0,0,context.getNavigationHeight()),new Pos(Pos.MATCH,Pos.CONTENT).toBottom()).show();
        return dialog;
    }
}
