package com.nortevio.httpprovider;

/**
 * The app's side of RequestInfo: the app subclasses it with the values that RetrofitFactory's
 * signing interceptor reads on every request.
 */
public abstract class RequestInfoProvider implements RequestInfo {
}
