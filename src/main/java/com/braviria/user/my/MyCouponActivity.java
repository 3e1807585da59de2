/*
 * Shows the user's coupons in a paged, refreshable list that a row of tabs filters. A tab sets the
 * type field and restarts the loading layout, which calls loadHttp. loadHttp posts the type and an
 * offset to user_coupon_list and hands the returned list to the list view. Each row is a
 * BaseCouponView whose action button depends on its JSON: a claim button for unclaimed coupons
 * that are still in stock and inside their claim window, or a use button that routes to a store or
 * to the main page. DropDialog and DropButton give a top-sliding picker list for choosing one
 * IntString.
 */
package com.braviria.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.attach.AniType;
import android.support.attach.CallArrayListView;
import android.support.attach.KeyValue;
import android.support.custom.Res;
import android.support.custom.SelectItemLayout;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.AniValue;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.PopupDialog;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconDown;
import android.view.View;
import android.view.ViewGroup;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.simple.BaseCouponView;
import com.braviria.library.view.RefreshListView;
import com.braviria.user.base.BaseWhiteTitleActivity;
import com.braviria.user.store.StoreActivity;
import com.braviria.user.sys.MainActivity;

public class MyCouponActivity extends BaseWhiteTitleActivity {
    public LinearLayout root;
    public LoadingLayout loading;
    public RefreshListView<Json> listview;
    /**
     * Coupon filter sent as "type". The tabs map 0 to all, 1 to awaiting use, 2 to used, 3 to
     * expired and -1 to not yet claimed.
     */
    private int type = 0;
    private int sort = 0;

    public class DropDialog extends PopupDialog {
        public DropDialog(Activity activity, ArrayList<IntString> dropItem, String select, SelectItemLayout.OnItemSelect<IntString> onItem) {
            super(activity);

            aniType(AniType.FROMTOP);
            // Opens offset from the top by the status bar height plus 90dp, sliding in from the
            // top.
            margin(0, MyCouponActivity.this.getStatusBarHeight() + dp(90), 0, 0);
            contentView(new DropLayout(context, select, onItem).setList(dropItem), new Pos(Pos.MATCH, Pos.CONTENT));
        }


        class DropLayout extends SelectItemLayout<IntString> {
            public DropLayout(Context context, String select, SelectItemLayout.OnItemSelect<IntString> onItem) {
                super(context);

                // Rows show each item's value, and the row whose value equals the select string
                // starts as selected, so the match is by display text, not by key.
                onText(IntString -> IntString.value)
                        .onDefault(IntString -> IntString.value.equals(select))
                        .onIcon();
                onItemView(item -> {
                            item.padding(dp(12));
                            item.text.size(sp(12));
                        })
                        .onSelect((item, isClick) -> {
                            // Dismisses the popup first, then passes the chosen item and the
                            // isClick flag unchanged to the caller's callback.
                            dismiss();
                            onItem.select(item, isClick);
                        });
            }
        }
    }




    /**
     * Pairs an integer key with display text; the picker here only reads the value.
     */
    class IntString extends KeyValue<Integer, String> {
        public IntString(Integer key, String value) {
            super(key, value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setExitButton().setTitle("我的优惠券");

        setContentView(root = new LinearLayout(context).vertical());
        // The 40dp tab row sits above the loading layout that wraps the list.
        root.add(new ControlLayout(context), new Poi(Pos.MATCH, dp(40f))
        );
        root.add(loading = new LoadingLayout(context).setContent(listview = new RefreshListView<>(context))
                .back(Color.BACK)
        );


        // The first callback loads with isReload true and the second with false; the flag decides
        // the posted offset and how setContent treats the rows.
        listview.onRefresh(v -> loadHttp(true), v -> loadHttp(false));
        listview.onGetArrayListView(new CallArrayListView<Json>() {
                    @Override
                    public View run(int position, ArrayList<Json> alist, ViewGroup parent) {
                        return new BaseCouponView(MyCouponActivity.this, alist.get(position), alist.size(), position) {
                            @Override
                            public void customButton(LinearLayout baseNameLayout) {
                                // A target of 0 means the coupon is not yet held. It gets a claim
                                // button only if count is above 0 or is -1, and now falls within
                                // getStartTime..getStopTime inclusive. For example, count 0, or a
                                // time past getStopTime, leaves the row with no button. Any
                                // non-zero target gets the use button.
                                if (json.i("target") == 0) {
                                    if ((json.i("count") > 0 || json.i("count") == -1) &&
                                            json.i("getStartTime") <= Str.getTimeStamp() && Str.getTimeStamp() <= json.i("getStopTime")) {
                                        addInfoButton("领取", Res.DeepRed).onClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Claims by coupon id, then merges the returned item
                                                // into this row's JSON and calls modify() so the
                                                // list redraws with the updated fields.
                                                new Http(MyCouponActivity.this.projectApplication, "user_coupon_get")
                                                        .post(new Json().put("id", json.i("id")))
                                                        .onEnd(new HttpBack() {
                                                            @Override
                                                            public void run(int status, String msg, Json data) {
                                                                json.put(data.j("item"));
                                                                MyCouponActivity.this.listview.modify();
                                                            }
                                                        })
                                                        .startWithWaitDialog(activity);
                                            }
                                        });
                                    }
                                } else {
                                    addInfoButton("去使用", Res.DeepGreen).onClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A "store" type coupon opens that store by its store
                                            // id. Any other type opens MainActivity on its "main"
                                            // page.
                                            if (json.s("type").equals("store")) {
                                                startActivity(new Intent(context, StoreActivity.class).putExtra("id", json.i("store")));
                                            } else {
                                                startActivity(new Intent(context, MainActivity.class).putExtra("page", "main"));
                                            }
                                        }
                                    });
                                }
                            }
                        };
                    }
                });

        // First load goes through the loading layout with offset 0.
        loading.start((v) -> {
            loadHttp(false);
        });
    }

    public void loadHttp(boolean isReload) {
        // With isReload true the current row count is sent as the offset, for example 20 loaded
        // rows post size 20. With false it always posts 0.
        Json post = new Json().put("type", type).put("size", isReload ? listview.listview.alist.size() : 0);
        // Only the all (0) and unclaimed (-1) filters send the user's coordinates.
        if (type==-1||type==0) {
            post.put("latitude", app.user.latitude).put("longitude", app.user.longitude);
        }

        new Http(app, "user_coupon_list").post(post).onEnd(new HttpBack() {
            @Override
            public void run(int status, String msg, Json data) {
                // The same isReload flag is passed on, so setContent receives the mode that chose
                // the offset.
                listview.setContent(data.getJsonList("list"), isReload);
            }
        }).start();
    }

    public class ControlLayout extends LinearLayout {
        /**
         * Each SelectButton adds itself here in its constructor, so the list order is the creation
         * order below.
         */
        public ArrayList<SelectButton> listButton = new ArrayList<>();

        public ControlLayout(Context context) {
            super(context);
            back(Color.WHITE);

            add(new SelectButton(context, 0,"全部"), new Poi(Pos.MATCH, Pos.MATCH, 1f));
            add(new SelectButton(context, 1,"待使用"), new Poi(Pos.MATCH, Pos.MATCH, 1f));
            add(new SelectButton(context, 2,"已使用"), new Poi(Pos.MATCH, Pos.MATCH, 1f));
            add(new SelectButton(context, 3,"已过期"), new Poi(Pos.MATCH, Pos.MATCH, 1f));
            add(new SelectButton(context, -1,"未领取"), new Poi(Pos.MATCH, Pos.MATCH, 1f));

            // Selects the first tab created ("all"), which matches the initial type of 0.
            listButton.get(0).select(true);
        }

        class SelectButton extends RelativeLayout {
            public TextView text;

            public SelectButton(Context context, int typeid, String s) {
                super(context);
                listButton.add(this);

                add(text = new TextView(context).txt(s).color(Color.FONT, Theme.MAIN).toCenter(),
                        new Pos(Pos.MATCH, Pos.MATCH));
                back(new StyleRipple(Color.PRESS));
                // Clears every tab's selection and then selects this one, so exactly one tab stays
                // highlighted. type is set before loading.start so the reload reads the new
                // filter, and it starts again from offset 0.
                onClick(v -> {
                    for (SelectButton button : listButton) {
                        button.select(false);
                    }
                    select(true);
                    MyCouponActivity.this.type = typeid;
                    MyCouponActivity.this.loading.start((v2) -> loadHttp(false));
                });

                add(new Panel(context).back(new Selector(0, Theme.MAIN, dp(2))),
                        new Pos(dp(10), dp(2)).toHCenter().toBottom(dp(4)));
            }
        }

        /**
         * Shows the current value with a down arrow and opens a DropDialog with that text as the
         * preselected row. A pick updates the text before forwarding to onItem.
         */
        class DropButton extends RelativeLayout {
            public LinearLayout layout;
            public TextView text;
            public ImageView icon;

            public DropButton(Context context, ArrayList<IntString> dropItem, String defaultValue, SelectItemLayout.OnItemSelect<IntString> onItem) {
                super(context);
                back(new StyleRipple(Color.PRESS));

                add(layout = new LinearLayout(context), new Pos().toCenter());
                layout.add(text = new TextView(context).txt(defaultValue)
                        , new Poi().toVCenter());
                layout.add(icon = new ImageView(context).res(new IconDown(dp(2.3f), Color.GRAY))
                                .padding(dp(5))
                        , new Poi(dp(20), dp(20)).toVCenter());

                onClick(v -> {
                    new DropDialog(
                            MyCouponActivity.this,
                            dropItem,
                            text.getString(),
                            (item, isClick) -> {
                                text.txt(item.value);
                                onItem.select(item, isClick);
                            }
                    )
                            .onShow(dialog -> {
                                // The arrow turns from 0 to -180 degrees while the popup shows,
                                // and the dismiss handler turns it back to 0.
                                new AniValue(new float[]{0, -180}).onFloat(f -> {
                                    icon.rotation(f);
                                }).start();
                            }).onDismiss(dialog -> {
                                new AniValue(new float[]{-180, 0}).onFloat(f -> {
                                    icon.rotation(f);
                                }).start();
                            })
                            .show();
                });
            }
        }
    }
}
