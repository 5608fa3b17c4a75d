package com.dalranor.wecare.utility

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Hands a text from one fragment to another of the same activity, such as a scanned QR code.
 */
class SharedViewModel : ViewModel() {

    private val data = MutableLiveData<Event<String>>()

    fun setData(text: String) {
        data.value = Event(text)
    }

    fun getData(): LiveData<Event<String>> = data
}

/**
 * A value that is to be acted on once, however often its LiveData delivers it.
 */
class Event<out T>(private val content: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
