/*
 * App-lifecycle hook for the personal module that needs no startup work.
 */
package com.lanronia.pad.biz.personal;

import com.lanronia.lifecycle.annotation.AppLifecycle;
import com.solritor.base2app.IApplication;

@AppLifecycle
public final class PersonalApplicationImpl implements IApplication {
    @Override
    public void init() {
    }
}
