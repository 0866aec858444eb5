/*
 * Shows a full-screen alert with a title, a text and one action button, then ends the whole app
 * process. Builder packs the three strings, falling back to string resources, into extras and
 * starts the activity in a new, cleared task. onCreate requests a slide-from-bottom content
 * transition before setContentView, locks portrait, draws edge to edge and reads the extras.
 * onResume binds the strings, sets up the blur and dim behind the window and wires the button.
 * Tapping the button slides the container away and then calls stopApplication; onStop schedules
 * the same call after 200 ms. The back key is swallowed, so the alert cannot be dismissed that
 * way.
 */
package ru.telvolin.push.presentation.alert

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import java.lang.ref.WeakReference
import kotlin.system.exitProcess
import ru.telvolin.components.domain.model.DayNightMode
import ru.telvolin.components.utils.BlurBehindEffect
import ru.telvolin.components.utils.animation.Animators
import ru.telvolin.components.utils.extentions.getDayNightMode
import ru.telvolin.push.R
import ru.telvolin.push.utils.Logging

class AlertActivity: AppCompatActivity() {

    /**
     * These are set in readParams during onCreate and read in onResume, which always comes later.
     */
    private lateinit var alertTitle: String
    private lateinit var alertText: String
    private lateinit var alertAction: String

    companion object {
        private const val TAG = "AlertActivity"
        const val PARAM_ALERT_TITLE = "PARAM_ALERT_TITLE"
        const val PARAM_ALERT_TEXT = "PARAM_ALERT_TEXT"
        const val PARAM_ALERT_ACTION = "PARAM_ALERT_ACTION"
        private const val EXIT_OK = 0
    }

    private fun readParams() {
        Logging.d("$TAG.readParams")
        val bundle = intent?.extras
        // A missing extra or key falls back to the default string; Builder already fills defaults,
        // so this matters only when the activity is started another way.
        alertTitle = bundle?.getString(PARAM_ALERT_TITLE) ?: getString(R.string.alert_title_default)
        alertText = bundle?.getString(PARAM_ALERT_TEXT) ?: getString(R.string.alert_text_default)
        alertAction = bundle?.getString(PARAM_ALERT_ACTION) ?: getString(R.string.alert_action_default)
    }

    private fun setupWindowInsetsListener() {
        val contentView: View = window.decorView.findViewById(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets ->
            val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime: Insets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Top padding follows the system bars and bottom padding follows only the keyboard, so
            // the bottom padding is zero while no keyboard is shown.
            contentView.updatePadding(top = systemBars.top, bottom = ime.bottom)

            // Children receive a new insets object with zero status-bar insets instead of the real
            // insets.
            WindowInsetsCompat.Builder()
                .setInsets(
                    WindowInsetsCompat.Type.statusBars(),
                    Insets.of(Rect())
                )
                .build()
        }
    }

    private fun setupWindowTransitions() {
        // The feature has to be requested before setContentView; when the request is refused, the
        // default window animations remain.
        if (window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)) {
            Logging.d("$TAG.setupWindowTransitions FEATURE_CONTENT_TRANSITIONS")
            window.setAllowEnterTransitionOverlap(true)

            val transitionInflater: TransitionInflater = TransitionInflater.from(this)
            val transitionSlide: Transition = transitionInflater.inflateTransition(android.R.transition.slide_bottom)
            window.enterTransition = transitionSlide
            window.exitTransition = transitionSlide
        }
        else {
            Logging.d("$TAG.setupWindowTransitions Failed FEATURE_CONTENT_TRANSITIONS")
        }
    }

    fun stopApplication() {
        Logging.d("$TAG.stopApplication")
        if (!isFinishing) {
            // The flag keeps the finished task out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            finishAndRemoveTask()
        }
        // This runs even when the activity is already finishing and ends every component in the
        // process, not just this screen.
        exitProcess(EXIT_OK)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        Logging.d("$TAG.onCreate")
        super.onCreate(savedInstanceState)

        setupWindowTransitions()
        setContentView(R.layout.pushsdk_activity_alert)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Content now draws behind the system bars, and the insets listener puts back the needed
        // padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        readParams()
        setupWindowInsetsListener()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back press, so the activity stays until the button is tapped
        // or it stops.
        if (event != null && keyCode == KeyEvent.KEYCODE_BACK) {
            Logging.d("$TAG.onKeyDown KEYCODE_BACK")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        Logging.d("$TAG.onResume")
        super.onResume()

        val container: View = findViewById(R.id.pushsdk_alert_container)

        val title: TextView = findViewById(R.id.pushsdk_alert_title)
        title.text = alertTitle

        val text: TextView = findViewById(R.id.pushsdk_alert_text)
        text.text = alertText

        val btnAction: AppCompatButton = findViewById(R.id.pushsdk_alert_action)
        btnAction.text = alertAction
        btnAction.setOnClickListener {
            // The target y is the container's current bottom edge, so it moves down by its own
            // height over 300 ms before the app stops.
            val dy: Float = container.y + container.height
            Animators.moveY(container, dy, 300L) {
                stopApplication()
            }
        }

        // Night mode dims to 0.9, other modes to 0.4, and the same amount is passed whether or not
        // blur is applied.
        val dimAmount: Float = if (getDayNightMode() == DayNightMode.Night) 0.9f else 0.4f
        val radius: Int = resources.getDimensionPixelSize(R.dimen.alert_blur_radius)
        BlurBehindEffect(
            window = WeakReference(window),
            blurRadius = radius,
            dimWithBlur = dimAmount,
            dimNoBlur = dimAmount
        ).setup()
    }

    override fun onStop() {
        Logging.d("$TAG.onStop")
        super.onStop()

        // Leaving the screen, for example by pressing Home, ends the process 200 ms later.
        Handler(Looper.getMainLooper()).postDelayed({ stopApplication() }, 200)
    }

    /**
     * Each setter returns the same instance so calls can be chained before show().
     */
    @Keep
    data class Builder(
        private val context: Context,
        var title: String? = null,
        var text: String? = null,
        var buttonText: String? = null
    ) {

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun text(text: String): Builder {
            this.text = text
            return this
        }

        fun buttonText(buttonText: String): Builder {
            this.buttonText = buttonText
            return this
        }

        fun show() {
            Logging.d("$TAG.Builder.show")
            val bundle = Bundle().apply {
                putString(PARAM_ALERT_TITLE, title ?: context.resources.getString(R.string.alert_title_default))
                putString(PARAM_ALERT_TEXT, text ?: context.resources.getString(R.string.alert_text_default))
                putString(PARAM_ALERT_ACTION, buttonText ?: context.resources.getString(R.string.alert_action_default))
            }

            // Any exception from building or starting the intent is caught and dropped, so show()
            // fails without a signal.
            runCatching {
                val intent: Intent = Intent(context, AlertActivity::class.java)
                intent.putExtras(bundle)
                // CLEAR_TASK together with NEW_TASK empties the target task before the alert
                // starts; NEW_TASK also allows starting from a non-activity context.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }

    }



}
