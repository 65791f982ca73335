/*
 * A static list of Menus that all code in the process can read and change.
 */
package com.zenmevex.centrocity.utils;

import com.zenmevex.centrocity.model.Menus;

import java.util.ArrayList;

public class Globals {
    public static ArrayList<Menus> list = new ArrayList<Menus>();
}
