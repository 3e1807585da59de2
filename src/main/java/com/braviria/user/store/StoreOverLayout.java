/*
 * Sticky section tab bar for the store page, built from pairs of row index and label and placed
 * businessHeight below the top. aniMove slides it up with the list's scroll until it stops under
 * the title bar. Tab clicks jump the list to the tab's row, and clicks and autoSelect keep one tab
 * selected.
 */
package com.braviria.user.store;

import android.content.Context;
import android.support.attach.IntegerString;
import android.support.custom.Res;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.View;

public class StoreOverLayout extends LinearLayout {
    public ControlLayout controlLayout;
    public StoreActivity activity;

    public StoreOverLayout(StoreActivity activity, ArrayList<IntegerString> treeList){
        super(activity);
        this.activity=activity;
        add(controlLayout=new ControlLayout(context,treeList),new Poi(Pos.MATCH,dp(40)).top(activity.businessHeight));
    }

    public void aniMove(int top){
        // -1, an offset unknown after a jump past rows never shown, counts as fully scrolled and
        // keeps the bar under the title bar.
        if(top==-1){
            top=activity.businessHeight;
        }
        // The bar moves up with the scroll from businessHeight but never above
        // statusBarHeight+dp(50). For example, with businessHeight 900 and top 300 it sits at 600,
        // and at top 900 it stops at that limit.
        int t=Math.max(activity.businessHeight-top,activity.statusBarHeight+dp(50));
        // Skips repositioning when the top is unchanged.
        if(controlLayout.getTop()!=t){
            controlLayout.pos(new Poi(Pos.MATCH,dp(40)).top(t));
        }
    }

    public class ControlLayout extends LinearLayout {
        public ArrayList<ControlView> list=new ArrayList<>();
        public ControlLayout(Context context,  ArrayList<IntegerString> list) {
            super(context);
            back(new Style(Color.WHITE).line(Color.LINE,0,1,0,1));
            for(IntegerString position:list){
                // Each ControlView adds itself to list and to this layout in its constructor, so
                // the new object need not be kept.
                new ControlView(context,position);
            }
            // The first tab starts selected, which needs at least one entry.
            this.list.get(0).select(true);
        }

        /**
         * Moves selection to the last tab whose row index is at most firstVisibleItem+1. Keys
         * ascend as built, so that tab is the deepest section reached; with keys 1, 4, 7 and first
         * row 3, key 4 matches and the second tab is chosen.
         */
        public void autoSelect(int firstVisibleItem){
            int selectedIndex=-1;
            for(int i=0;i<list.size();i++){
                if(list.get(i).isSelected()){
                    selectedIndex=i;
                    break;
                }
            }
            int autoIndex=-1;
            for(int i=0;i<list.size();i++){
                if(list.get(i).position.key<=firstVisibleItem+1){
                    autoIndex=i;
                }
            }
            if(autoIndex!=-1 && selectedIndex!=autoIndex){
                list.get(selectedIndex).select(false);
                list.get(autoIndex).select(true);
            }
        }

        class ControlView extends RelativeLayout {
            public IntegerString position;
            public ControlView(Context context, IntegerString position) {
                super(context);
                this.position=position;
                add(new TextView(context).txt(position.value).color(Color.GRAY,Color.FONT).size(sp(12)).toCenter(), new Pos(Pos.MATCH,Pos.MATCH));
                // The bottom strip uses a Selector, so its look follows the tab's selected state,
                // as the two-colour text does.
                add(new Panel(context).back(new Selector(0,Res.DeepRed,dp(2))),new Pos(dp(20),dp(2)).toHCenter().toBottom(dp(5)));
                list.add(this);
                ControlLayout.this.add(this, new Poi(Pos.MATCH,Pos.MATCH,1));
                onClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scrolls the tab's row to statusBarHeight+dp(90), which is the 50 dp
                        // title limit from aniMove plus this 40 dp bar, so the row lands just
                        // below the bar.
                        activity.listview.listview.setSelectionFromTop(position.key,activity.statusBarHeight+dp(90));
                        // Clears every tab before selecting this one.
                        for(ControlView v2:list){
                            v2.select(false);
                        }
                        select(true);
                    }
                });
            }
        }
    }
}
