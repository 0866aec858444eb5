package ru.telvolin.push.presentation.notification.presenter;

import android.content.Intent;
import android.service.notification.StatusBarNotification;

import androidx.annotation.Keep;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.domain.model.PushAction;
import ru.telvolin.push.data.domain.event.SdkEvent;
import ru.telvolin.push.data.model.Contact;
import ru.telvolin.push.data.model.ParsedPush;
import ru.telvolin.push.utils.extensions.CoroutineExtKt;

@Keep
public interface NotificationContract {

    /**
     * Each presenter acts as its own coroutine scope, with a context object built once per
     * instance.
     */
    @Keep
    public static abstract class NotificationPresenter<T extends PushNotification> implements BaseContract.Presenter<T>, CoroutineScope {

        @NotNull
        private final CoroutineContext coroutineContext;

        public NotificationPresenter() {
            // Built in the constructor and never reassigned, so getCoroutineContext returns this
            // same object throughout. CoroutineExtKt's default exception handler is added last.
            this.coroutineContext = SupervisorKt.a(null).plus(Dispatchers.b()).plus(CoroutineExtKt.getDefaultExceptionHandler());
        }

        @Override
        public void attachView(@NotNull T view) {
            BaseContract.Presenter.DefaultImpls.attachView(this, view);
        }

        @Override
        public void detachView() {
            // The CoroutineScopeKt.d call on this scope runs before the default detach, so it happens while
            // the view is still attached. Keep this order.
            CoroutineScopeKt.d(this, null, 1, null);
            BaseContract.Presenter.DefaultImpls.detachView(this);
        }

        @Override // je.k0_2
        @NotNull
        public CoroutineContext getCoroutineContext() {
            return this.coroutineContext;
        }

        public abstract Object processPushInTermsAction$sdk_release(@NotNull PushAction pushAction, @NotNull Intent intent, @NotNull Continuation<? super ParsedPush> continuation);

        public abstract Object processPushInTermsAnalytics$sdk_release(@NotNull ParsedPush parsedPush, @NotNull Continuation<? super Unit> continuation);

        public abstract Object processPushInTermsCallback$sdk_release(@NotNull ParsedPush parsedPush, boolean opened, @NotNull Continuation<? super Unit> continuation);

        public abstract Object processPushInTermsCommand$sdk_release(@NotNull Intent intent, @NotNull Continuation<? super Unit> continuation);

        public abstract Object processPushInTermsContact$sdk_release(@NotNull Intent intent, @NotNull Continuation<? super Unit> continuation);

        public abstract Object processPushInTermsTokens$sdk_release(@NotNull Intent intent, @NotNull Continuation<? super Unit> continuation);
    }

    /**
     * Views build their context the same way as presenters, but each instance holds its own
     * separate object, not the presenter's.
     */
    @Keep
    public static abstract class PushNotification implements BaseContract.View, CoroutineScope {

        @NotNull
        private final CoroutineContext coroutineContext;

        public PushNotification() {
            this.coroutineContext = SupervisorKt.a(null).plus(Dispatchers.b()).plus(CoroutineExtKt.getDefaultExceptionHandler());
        }

        public abstract void clearActiveNotifications();

        public abstract void enqueueEvent(@NotNull SdkEvent event);

        @Override // je.k0_2
        @NotNull
        public CoroutineContext getCoroutineContext() {
            return this.coroutineContext;
        }

        public abstract void handleEvent(@NotNull SdkEvent event);

        public abstract void onDestroy();

        public abstract void renderContactNotification(@NotNull Contact contact);

        /**
         * The two renderNotification overloads are picked at compile time by argument type,
         * StatusBarNotification or ParsedPush.
         */
        public abstract void renderNotification(@NotNull StatusBarNotification statusBarNotification);

        public abstract void renderNotification(@NotNull ParsedPush parsedPush);
    }
}
