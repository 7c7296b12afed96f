/*
 * Joins a domain base url and an H5 path by plain concatenation, so any slash between them must
 * come from those two values.
 */
package com.nortevio.nugget.support.webview;

import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.DomainLink;
import com.nortevio.domain.config.H5Path;

public class UrlHelper {

    public static String buildUrl(DomainLink link, H5Path h5Path){
        StringBuffer sb = new StringBuffer(DomainManager.getDomainUrl(link));
        sb.append(h5Path.path);
        return sb.toString();
    }

}
