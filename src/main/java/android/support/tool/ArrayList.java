/*
 * Extends java.util.ArrayList with chainable helpers. Most mutators add, insert, reorder or
 * deduplicate in place and return the same list, so calls can be strung together. The conversion
 * methods build new lists or a JSONArray and leave this one untouched. Sorting goes through
 * sortlist, which sortInt and sortString feed with comparators working on each element's toString,
 * either numerically or with the Chinese-locale collation of the static compare(String, String).
 * permutation recursively builds every ordering, and subList returns a detached copy instead of a
 * view.
 */
package android.support.tool;

import java.text.Collator;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class ArrayList<E> extends java.util.ArrayList<E> {
    private static final long serialVersionUID = -7487144655990361330L;

    public ArrayList(Collection<? extends E> collection) {
        super(collection);
    }

    public ArrayList(){
        super();
    }

    public ArrayList(int capacity){
        super(capacity);
    }

    /**
     * Orders by a Collator for Locale.CHINA, so the result follows that locale's collation rather
     * than String.compareTo's code-unit order. A new Collator is fetched on every call, including
     * each comparison made inside sortString.
     */
    public static int compare(String str1, String str2) {
        Locale china = Locale.CHINA;
        Comparator<Object> comparator = Collator.getInstance(china);
        int compare = comparator.compare(str1, str2);
        return  compare;
    }

    public ArrayList<E> a(E e){
        this.add(e);
        return this;
    }
    public ArrayList<E> a(List<E> e){
        this.addAll(e);
        return this;
    }


    /**
     * Appends only when no equal element (by equals) is already present, so each call is a linear
     * scan; once one null is stored, further nulls are kept out.
     */
    public ArrayList<E> put(E e){
        if(!contains(e))
            this.add(e);
        return this;
    }
    public ArrayList<E> p(E e){
        return put(e);
    }
    public ArrayList<E> a(int i,E e){
        this.add(i,e);
        return this;
    }


    public ArrayList<E> reverse(){
        java.util.Collections.reverse(this);
        return this;
    }
    public ArrayList<E> shuffle(){
        Collections.shuffle(this);
        return this;
    }
    public ArrayList<E> sortlist(Comparator<? super E> c){
        Collections.sort(this,c);
        return this;
    }

    /**
     * Recursively takes each element i in turn, permutes the remaining elements, and puts element
     * i in front of each result, giving n! lists for n elements. For example, [a,b,c] yields
     * [a,b,c],[a,c,b],[b,a,c],[b,c,a],[c,a,b],[c,b,a]. Equal elements produce repeated orderings,
     * and an empty list returns an empty result because the loop never runs.
     */
    public ArrayList<ArrayList<E>> permutation(){
        ArrayList<ArrayList<E>> lists = new ArrayList<ArrayList<E>>();

        if(this.size()==1){
            ArrayList<E> list = new ArrayList<E>();
            list.add(this.get(0));
            lists.add(list);
        }else{
            for(int i=0;i<this.size();i++){
                ArrayList<E> tmp = new ArrayList<E>();
                for(int j=0;j<this.size();j++){
                    if(j!=i){
                        tmp.add(this.get(j));
                    }
                }


                for(ArrayList<E> otherbit:tmp.permutation()){
                    ArrayList<E> mylist = new ArrayList<E>();
                    mylist.add(this.get(i));
                    mylist.addAll(otherbit);
                    lists.add(mylist);
                }
            }
        }
        return lists;
    }


    public ArrayList<E> add(E[] elements){
        for(int i=0;i<elements.length;i++) {
            this.add(elements[i]);
        }
        return this;
    }
    public ArrayList<E> add(ArrayList<E> elements){
        for (E element : elements) {
            this.add(element);
        }
        return this;
    }
    public JSONArray toJsonArray(){
        JSONArray jsonArray = new JSONArray();
        for (E element : this) {
            jsonArray.put(element);
        }
        return jsonArray;
    }


    /**
     * Copies the items aside, clears the list, then re-adds each item only if it is not already
     * present, keeping first occurrences in order: [3,1,3,2,1] becomes [3,1,2]. Each contains call
     * is a linear scan, so the cost grows with the square of the size.
     */
    public ArrayList<E> removeDuplicate(){
        ArrayList arrayList = new ArrayList();
        for (Object obj : this) {
            arrayList.add(obj);
        }
        this.clear();
        for (Object obj : arrayList) {
            if(!this.contains(obj)){
                this.add((E) obj);
            }
        }
        return this;
    }
    public ArrayList<String> toStringList(){
        ArrayList<String> list = new ArrayList<String >();
        for(E e:this){
            list.add(String.valueOf(e));
        }
        return list;
    }
    /**
     * Parses each element's toString as a base-10 int. A non-numeric element throws
     * NumberFormatException and a null element throws NullPointerException.
     */
    public ArrayList<Integer> toIntegerList(){
        ArrayList<Integer> list = new ArrayList<Integer >();
        for(E e:this){
            list.add(Integer.parseInt(e.toString()));
        }
        return list;
    }
    /**
     * Makes a shallow copy with an unchecked cast to ArrayList<T>. Elements are not checked
     * against T, so a wrong T only fails later, where an element is read as T.
     */
    public <T> ArrayList<T> toObject(){
        ArrayList list = new ArrayList<Object>();
        for(E e:this){
            list.add(e);
        }
        return list;
    }
    /**
     * Compares the parsed int values of each element's toString. Equal values return 0, so the
     * stable Collections.sort keeps their original order. With asc false the signs flip:
     * ["10","2","33"] sorts to ["33","10","2"].
     */
    public ArrayList<E> sortInt(final boolean asc){
        ArrayList<E> sort = sortlist(new Comparator<E>() {
            public int compare(E o1, E o2){
                int o1_value=Integer.parseInt(o1.toString());
                int o2_value=Integer.parseInt(o2.toString());
                if(o1_value>o2_value){
                    return asc ? 1 : -1;
                }else if(Integer.parseInt(o1.toString())<Integer.parseInt(o2.toString())){
                    return asc ? -1 : 1;
                }else{
                    return 0;
                }
            }
        });
        return sort;
    }
    public ArrayList<E> sortString() {
        ArrayList<E> sort = sortlist(new Comparator<E>() {
            public int compare(E o1, E o2) {
                return ArrayList.compare(o1.toString(), o2.toString());
            }
        });
        return sort;
    }
    /**
     * Returns a new, independent list rather than a view, so changes to it do not reach this list.
     * A fromIndex at or beyond toIndex gives an empty list, and an index past the end throws from
     * get.
     */
    @Override
    public ArrayList<E> subList(int fromIndex, int toIndex) {
        ArrayList<E> list = new ArrayList<E>();
        for(int i=fromIndex;i<toIndex;i++){
            list.add(this.get(i));
        }
        return list;
    }

    /**
     * If either argument is NaN, both tests fail and the result is 0, so NaN compares equal to
     * everything.
     */
    public static int compare(float x, float y) {
        return (x > y) ? 1 : ((x < y) ? -1 : 0);
    }
    public static int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
    public static int compare(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }


}
