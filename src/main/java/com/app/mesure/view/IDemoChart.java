/*
 * Defines what a chart demo supplies: a name, a description, and an Intent built from a context
 * and a list of temperature readings.
 */
package com.app.mesure.view;

import android.content.Context;
import android.content.Intent;

import com.app.mesure.model.Temp_Model;

import java.util.ArrayList;

public interface IDemoChart
{

    public static final String NAME = "name";
    public static final String DESC = "desc";

    /**
     * <P>获取Demo名称</P>
     *
     * @return Demo名称
     */
    public String getName();

    /**
     * <P>获取Demo描述</P>
     *
     * @return Demo描述
     */
    public String getDesc();

    /**
     * <p>获取该示例的Intent</p>
     */
    public Intent execute(Context context, ArrayList<Temp_Model> templist);

}
