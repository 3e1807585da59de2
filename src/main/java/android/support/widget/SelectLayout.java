/*
 * Abstract searchable, grouped picker with a search bar on top, a list of groups below and a strip
 * of group buttons on the right for jumping to a group. Subclasses supply the items, the group key
 * for each item, optional display text and the selection callback. Each text change calls
 * loadList, which filters items by the keyword, regroups them by getKey, sorts the keys and
 * refreshes both the list and the jump strip. Group and item views read the shared groups map and
 * keyword fields when they are built.
 */
package android.support.widget;

import android.content.Context;
import android.support.attach.CallArrayListView;
import android.support.attach.OnItemSelect;
import android.support.custom.Res;
import android.support.custom.ScrollBox;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.SparseArray;
import android.support.ui.EditText;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.ListView;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconDel;
import android.support.ui.icon.IconSearch;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

public abstract class SelectLayout extends LinearLayout {

    /**
     * Maps each group key to its matching items, each with its original id; rebuilt on every
     * loadList.
     */
    protected final HashMap<String, SparseArray<String>> groups = new HashMap<>();
    /**
     * Sorted group keys; a list position and a jump button id both index into it.
     */
    protected final ArrayList<String> keys = new ArrayList<>();
    protected OnItemSelect onItemSelect = null;
    protected String keyword;
    /**
     * All items from getList, fetched once; filtering never changes this set.
     */
    protected final SparseArray<String> items;
    protected ScrollBox control;
    protected ListView<String> listview;
    protected ListLayout listLayout;

    public SelectLayout(Context context) {
        super(context);

        // getList, getOnItemSelect and, through loadList, getKey all run from this constructor,
        // before any subclass constructor body.
        items = getList();
        vertical().add(new SearchLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
        // ListLayout assigns listview and control, which loadList needs, so it must be built
        // before that call.
        add(listLayout = new ListLayout(context), new Poi(Pos.MATCH, Pos.MATCH));

        onItemSelect = getOnItemSelect();

        loadList("");
    }


    public void loadList(String keyword){
        this.keyword = keyword;

        groups.clear();
        keys.clear();

        for(int i=0; i< items.size(); i++) {
            // Matching is a case-sensitive substring test; an empty keyword keeps every item.
            if (keyword.equals("") || items.valueAt(i).contains(keyword)) {
                String key = getKey(items.keyAt(i), items.valueAt(i));
                if(!groups.containsKey(key)) {
                    groups.put(key, new SparseArray<>());
                }
                // The item's id travels with it so that selection can report the source id.
                Objects.requireNonNull(groups.get(key)).add(items.keyAt(i), items.valueAt(i));
            }
        }
        keys.addAll(groups.keySet());
        // Keys sort ignoring case, so "b", "A", "c" become "A", "b", "c".
        keys.sortlist(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return a.toUpperCase().compareTo(b.toUpperCase());
            }
        });

        // The list rows and the jump buttons are both rebuilt from the same key order.
        listview.setContent(keys);
        listLayout.load();
    }



    public abstract SparseArray<String> getList();
    public abstract String getKey(int id, String value);
    public String getShowText(String value){
        return value;
    }
    public abstract OnItemSelect getOnItemSelect();

    public class ListLayout extends RelativeLayout{

        public ListLayout(Context context) {
            super(context);


            add(listview = new ListView<>(context), new Pos(Pos.MATCH, Pos.MATCH));
            listview.onGetArrayListView(new CallArrayListView<String>() {
                @Override
                public View run(int position, ArrayList<String> content, ViewGroup parent) {
                    // Each row is a whole group: the key at this position plus its items, looked
                    // up in groups.
                    return new GroupView(context, content.get(position), Objects.requireNonNull(groups.get(content.get(position))));
                }
            });

            // Thin strip on the right edge that holds one button per group key.
            add(control = new ScrollBox(context).back(0x22000000), new Pos(dp(30), Pos.MATCH).toRight());

        }

        public void load(){
            // Cleared first so that each load leaves exactly one button per current key.
            control.removeAllViews();
            for(int i=0; i<keys.size(); i++)
                control.add(
                new TextView(context)
                        .id(i)
                        .txt(keys.get(i).toUpperCase())
                        .toCenter()
                        .color(Color.WHITE)
                        .back(0, 0x22000000)
                        .onClick(new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // A button's id is its index in keys, which is also the list row
                                // of that group, so this scrolls straight to the group.
                                listview.setSelection(v.getId());
                            }
                        }), new Poi(Pos.MATCH, dp(30)).toHCenter());
        }

    }

    private class SearchLayout extends LinearLayout{

        public LinearLayout searchview;
        public EditText edit;
        public ImageView button;

        public SearchLayout(Context context) {
            super(context);

            padding(dp(20));


            // Rounded bar holding a search icon, the text field and a clear button that is shown
            // only while text is present.
            add(searchview = new LinearLayout(context), new Poi(Pos.MATCH, dp(30), 1f));

                searchview.add(new ImageView(context)
                        .res(new IconSearch(dp(2.3f), 0xFFCCCCCC))
                        .padding(dp(7)), new Poi(dp(30), dp(30)));

                searchview.add(edit = new EditText(context), new Poi(Pos.MATCH, dp(30), 1f));

                searchview.back(new Style(Color.BACK).radius(dp(15)));


                searchview.add(button = new ImageView(context)
                        .res(new IconDel(dp(2.3f), 0xFFCCCCCC))
                        .padding(dp(7))
                        .back(new Selector(0xAAFFFFFF, 0x11000000, dp(15)))
                        .onClick(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                edit.txt("");
                            }
                        })
                .visible(View.GONE),new Poi(dp(24),dp(24)).margin(dp(3)));





            edit.back(0).hint("请输入关键字过滤").padding(0).toVCenter();


            // Each keystroke refilters and rebuilds the whole list at once.
            edit.onChange(new EditText.CallTextChanged() {
                @Override
                public void onTextChanged(CharSequence content, int begin, int before, int count) {

                    loadList(content.toString());

                    button.visible(content.length() > 0 ?View.VISIBLE:View.GONE);

                }
            });

        }


    }

    public class GroupView extends LinearLayout{
        public GroupView(Context context, String key, SparseArray<String> list) {
            super(context);

            vertical();

            add(new TextView(context)
                .txt(key.toUpperCase())
                .padding(dp(10),dp(5),0,dp(5))
            .back(Color.BACK)
            );

            for(int i=0; i<list.size(); i++)
                add(new GroupItemView(list.keyAt(i), list.valueAt(i), key));


        }

        /**
         * One clickable row for an item; it shows getShowText(value) but reports the source value
         * when selected.
         */
        private class GroupItemView extends TextView{

            public String showText;
            public String sourceText;
            public GroupItemView(int id, String value, String key){
                super(GroupView.this.context);

                sourceText = value;
                showText = SelectLayout.this.getShowText(value);

                this.id(id).txt(showText).padding(dp(10));

                if(!SelectLayout.this.keyword.equals("")){
                    // Highlights the first occurrence of the keyword in the shown text.
                    spanColor(Res.DeepRed, showText.indexOf(SelectLayout.this.keyword), showText.indexOf(SelectLayout.this.keyword) + SelectLayout.this.keyword.length());
                }

                back(new StyleRipple(0x09000000,
                        new Style(Color.WHITE).line(0,0,0,1),
                        new Style(Color.WHITE)));

                onClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(SelectLayout.this.onItemSelect != null) {
                            // Reports the row view, the item's id, its original value and its
                            // group key.
                            SelectLayout.this.onItemSelect.run(GroupItemView.this, id, sourceText, key);
                        }
                    }
                });
            }
        }

    }

}
