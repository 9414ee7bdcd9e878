/*
 * Application hook annotated with @AppLifecycle whose init implementation performs no work.
 */
package com.lanronia.pad.biz.user;

import com.lanronia.lifecycle.annotation.AppLifecycle;
import com.solritor.base2app.IApplication;

@AppLifecycle
public final class LoginApplicationImpl implements IApplication {
    @Override
    public void init() {}
}
