/*
 * Tracks in-flight chat requests by session id and reports sessions that outlive a deadline.
 * addTask(int, Language, int) stores a new ChatRequest holding an empty RequestTask and schedules
 * that task. When the task fires, RequestTask.run drops the entry and calls ICallback.onTimeOut
 * only if the entry still holds that same task. remove cancels the timer and drops the entry, so a
 * session that finishes in time gives no callback. addTask(ChatRequest) only stores the request;
 * its timer starts when executeTask is called.
 */
package com.fenrorex.chat.common.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenrorex.chat.common.entity.ChatRequest;
import com.fenrorex.logger.Logger;
import com.fenrorex.universal.entity.language.Language;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * CentralManager
 *
 *      time out request management , include request cache info
 *
 */
public class TimeOutManager {
    /**
     * Callers and the scheduler threads both read and remove entries here. As a ConcurrentHashMap,
     * it rejects null keys and values.
     */
    private ConcurrentHashMap<Integer,ChatRequest> queue = new ConcurrentHashMap<>();
    ScheduledExecutorService timeroutExecutor ;
    private Context context;
    private ICallback mCallback;

    public TimeOutManager(Context context){
        this.context = context;
        // Three core threads. Timeouts, and therefore onTimeOut, run on these threads, not on the
        // caller's.
        timeroutExecutor = new ScheduledThreadPoolExecutor(3);

    }

    /**
     * 添加一个任务到 getConvRequest 中
     */
    public void addTask(ChatRequest request){
        //创建一个任务,任务为空
        RequestTask requestTask = new RequestTask(request.getSessionId(), new Callable() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        });

        //将任务丢进ConvRequest中
        request.setRequestTask(requestTask);

        //将ConvRequestId 以 ConvRequest 为健值,从而通过recorderId寻找对应的ConvRequest
        queue.put(request.getSessionId(), request);
    }

    /**
     * 启动任务
     */
    public void executeTask(int sessionId,int timeroutSeconds){
        ChatRequest request = getConvRequest(sessionId);
        if(request != null){
            RequestTask requestTask = request.getRequestTask();
            if(requestTask != null){
                // The scheduled future is not stored in requestTask.future, so a later remove logs
                // cancel fail. The timer still fires, but remove has already dropped the entry, so
                // run finds null and reports nothing.
                timeroutExecutor.schedule(requestTask,timeroutSeconds,TimeUnit.SECONDS);
            }
        }
    }

    /**
     * 清空所有任务
     */
    public void clear(){
        // Scheduled timers are not cancelled; when they fire they find no entry and report
        // nothing.
        queue.clear();
    }

    /**
     * 添加一个任务到 getConvRequest 中，超时单位为毫秒
     *
     */
    public void addTask(int sessionId, Language language,int timeout){
        //创建一个任务,任务为空
        RequestTask requestTask = new RequestTask(sessionId, new Callable() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        });

        // Adding a session id that is already present replaces its entry without cancelling the
        // old timer. That timer still runs, but its identity check fails, so only the newest
        // deadline can report.
        ChatRequest request = new ChatRequest();
        request.setSessionId(sessionId);
        request.setSrcLanguage(language);
        //将任务丢进ConvRequest中
        request.setRequestTask(requestTask);

        //将ConvRequestId 以 ConvRequest 为健值,从而通过recorderId寻找对应的ConvRequest
        queue.put(sessionId, request);
        //添加到计划队列里面
        requestTask.future = timeroutExecutor.schedule(requestTask,
                timeout,TimeUnit.MILLISECONDS);
    }

    /**
     * 是否存在
     */
    public boolean contains(int sessionId){
        return queue.containsKey(sessionId);

    }
    /**
     * 通过recorderId获取到相应的ConvRequest
     */
    public ChatRequest getConvRequest(int sessionId){
        // Checking and then getting is two steps; a concurrent remove between them yields null,
        // the same as an absent id.
        if (queue.containsKey(sessionId)){
            return queue.get(sessionId);
        }
        return null;
    }

    /**
     * 更新sessionId对应的 ChatRequest
     */
    public void updateConvRequest(int sessionId, ChatRequest request){
        // Replaces the stored request without touching any pending timer; when that timer fires it
        // removes the entry only if the entry still holds that timer's task.
        queue.put(sessionId,request);
    }

    public void remove(int sessionId){
        if (queue.containsKey(sessionId)){
            ChatRequest convRequest = queue.remove(sessionId);
            if(convRequest != null && convRequest.getRequestTask()!=null) {
                Logger.i("remove session timeOut:" + sessionId);
                convRequest.getRequestTask().remove();
            }
        }
    }


    public interface ICallback{
        void onTimeOut(int sessionId);
    }

    public ICallback getmCallback() {
        return mCallback;
    }

    public void setmCallback(ICallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * An inner class, so run reaches the enclosing manager's queue and mCallback.
     */
    public class RequestTask extends FutureTask<Integer>{
        private int sessionId;
        /**
         * Set only by addTask(int, Language, int); it stays null for tasks started through
         * executeTask.
         */
        Future future;//TimeOutManager 有一个线程池维护
        public RequestTask(int sessionId, @NonNull Callable callable){
            super(callable);
            this.sessionId = sessionId;
        }

        //当一个任务在规定的时间后没有被删除，认为超时，从队列中删除并且回调通知
        @Override
        public void run(){
            // Runs the empty callable, which only completes the FutureTask with null.
            super.run();
            // Notifies only if the session was not removed or added again first; the check and the
            // removal are one step. mCallback must be set before any timeout fires.
            ChatRequest request = queue.get(sessionId);
            if (request != null && request.getRequestTask() == this && queue.remove(sessionId, request)){
                Logger.d("remove succ");
                mCallback.onTimeOut(sessionId);
            }
        }

        //终止计划中的一个任务,还未执行的话，则取消任务
        public void remove(){
            // cancel(true) returns false when the timer already ran or was cancelled; either
            // outcome changes only the log line.
            if(future!=null&&future.cancel(true)){
                Logger.d("cancel succ");
            }else{
                Logger.d("cancel fail");
            }
        }
    }
}
