// Stand-in for Play Core tasks: told when a task has completed.
package com.google.android.play.core.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<ResultT> {
    void onComplete(@NonNull Task<ResultT> task);
}
