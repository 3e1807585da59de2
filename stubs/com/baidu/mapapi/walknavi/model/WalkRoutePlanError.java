package com.baidu.mapapi.walknavi.model;

/** Stand-in for the Baidu walk navigation SDK's WalkRoutePlanError (a type only: the stand-in plans every route). */
public class WalkRoutePlanError {
}
