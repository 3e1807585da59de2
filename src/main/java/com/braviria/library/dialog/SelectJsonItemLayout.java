/*
 * A list picker over Json records that labels each item with its "name" field and preselects the
 * record whose "id" equals the given value. It can be shown either as a bottom popup or inside a
 * BaseDialog, and both show methods hand the choice back through a Call.
 */
package com.braviria.library.dialog;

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

import com.braviria.library.base.BaseDialog;

public class SelectJsonItemLayout  extends SelectItemLayout<Json>
{
    public SelectJsonItemLayout(Context context, int selected)
    {
        super(context);
        onText(data -> data.s(getNameFieldName()));
        // Preselection compares the integer id field with selected, so any record whose id matches
        // is marked as the default.
        onDefault(data -> data.i(getIdFieldName()) == selected);

        padding(dp(10), 0, dp(10), 0);
        onIcon().onItemView(item -> {
            item.padding(dp(15));
            item.text.size(sp(12));
        });
    }

    /**
     * Subclasses can override this getter and getIdFieldName to read records keyed by other field
     * names.
     */
    public String getNameFieldName()
    {
        return "name";
    }

    public String getIdFieldName()
    {
        return "id";
    }

    public PopupDialog showAsPopupDialog(Activity activity, ArrayList<Json> projectList, Call<Json> call, String title)
    {
        PopupDialog dialog = new PopupDialog(activity).aniType(AniType.FROMBOTTOM);
        // Picking an item dismisses the popup, and call receives the item only after the dismiss
        // animation ends; cancel delivers null the same way, while OK just dismisses without
        // calling call.
        onSelect((item, select) -> dialog.onDismissFinish(popupDialog -> call.run(item)).dismiss()).setList(projectList);
        // The bottom padding equals the navigation bar height, which keeps the content above the
        // system navigation bar.
        dialog.contentView(new FullConfirmLayout(activity).title(title).cancelClick(view -> dialog.onDismissFinish(popupDialog -> call.run(null)).dismiss()).okClick(view -> dialog.dismiss()).setContent(this).padding(0, 0, 0, activity.getNavigationHeight()), new Pos(Pos.MATCH, Pos.CONTENT).toBottom());
        dialog.show();
        return dialog;
    }

    public BaseDialog showAsBaseDialog(Activity activity, ArrayList<Json> projectList, Call<Json> call, String title)
    {
        BaseDialog dialog = new BaseDialog(activity, title);
        dialog.aniType(AniType.NORMAL);
        // The confirm button passes the current selection through getSelect; the cast assumes it
        // is a Json record.
        dialog.buttonwait(dialog1 -> call.run((Json) getSelect()));
        setList(projectList);
        dialog.contentView(this).show();
        return dialog;
    }
}
