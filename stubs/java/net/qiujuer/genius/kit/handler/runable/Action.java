package net.qiujuer.genius.kit.handler.runable;

/**
 * Stands in for genius kit-handler's Action (not served): work handed to Run.
 */
public interface Action {
    void call();
}
