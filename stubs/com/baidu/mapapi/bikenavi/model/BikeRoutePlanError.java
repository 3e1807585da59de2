package com.baidu.mapapi.bikenavi.model;

/** Stand-in for the Baidu bike navigation SDK's BikeRoutePlanError (a type only: the stand-in plans every route). */
public class BikeRoutePlanError {
}
