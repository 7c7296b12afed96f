/*
 * Gson model for a programme's basic info, binding JSON "id" to rid and nesting a Professor.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class ProgrammeBaseInfo {

    @SerializedName("id")
    public int rid;
    public String title;
    public String video;
    public Professor professor;
    public String name;
    public String videoCover;
}
