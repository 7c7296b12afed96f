/*
 * An empty FileProvider subclass, giving the app its own provider class.
 */
package com.nortevio.nugget.provider;

import android.support.v4.content.FileProvider;

public class ImagePathProvider extends FileProvider {

}
