package ru.telvolin.pushapp

import android.app.Activity

/** The app's launcher screen: a tap on a push without a link opens it. */
class MainActivity : Activity()
