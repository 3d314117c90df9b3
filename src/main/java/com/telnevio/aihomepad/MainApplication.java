package com.telnevio.aihomepad;

import com.telnevio.aihomelib.BaseApplication;

/**
 * The pad's Application, named by the manifest: the service library's BaseApplication, which starts
 * the push channel and the two services and binds them.
 */
public class MainApplication extends BaseApplication {
}
