/*
 * Minimal package whose body is the raw text, with a fixed type of 3 and no primary key.
 */
package com.nortevio.websocket.core;

import com.nortevio.iocore.IoPackage;

public class TextMessage implements IoPackage {

    public String text;

    public TextMessage(String text) {
        this.text = text;
    }

    @Override
    public String getBody() {
        return text;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getPrimaryKey() {
        return null;
    }

}
