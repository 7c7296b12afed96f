/*
 * Pairs one Professor with a list of LiveComment messages.
 */
package com.nortevio.httpprovider.data;

import java.util.List;

public class ViewPointData {
    public Professor professor;
    public List<LiveComment> messages;
}
