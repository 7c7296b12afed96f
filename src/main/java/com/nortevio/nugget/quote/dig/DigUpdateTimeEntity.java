/*
 * Header row of view type 0 that reuses the section title and adds an update time.
 */
package com.nortevio.nugget.quote.dig;

public class DigUpdateTimeEntity extends DigSectionEntity {

    public String updateTime;

    public DigUpdateTimeEntity(String title, String updateTime) {
        super(title);
        this.updateTime = updateTime;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
