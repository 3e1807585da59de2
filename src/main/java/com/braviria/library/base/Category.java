/*
 * Holds one category read from a Json object's id, name and detail fields.
 */
package com.braviria.library.base;

import android.support.tool.Json;

public class Category {

    public int id;
    public String name;
    public String detail;

    public Category(Json json){
        id = json.i("id");
        name = json.s("name");
        detail = json.s("detail");
    }

}
