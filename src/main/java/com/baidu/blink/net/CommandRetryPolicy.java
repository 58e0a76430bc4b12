package com.baidu.blink.net;

/**
 * Tracks attempts and timeout growth for one command. The count starts at 1, so the first send
 * counts as an attempt.
 */
public class CommandRetryPolicy {
	/**
	 * Public and mutable: a change affects only policies default-constructed afterwards.
	 */
	public static int DEFAULT_TIMEOUT_MS = 15 * 1000;

	/** The current socket timeout in milliseconds. */
	private int mCurrentTimeoutMs;

	/** The current number of retries. */
	private int mCurrentRetryCount = 1;

	/** The maximum number of attempts. */
	private final int mMaxNumRetries;

	/** The backoff multiplier for the policy. */
	private final float mBackoffMultiplier;

	/** The default maximum number of attempts */
	public static int DEFAULT_MAX_RETRIES = 3;

	/** The default backoff multiplier */
	public static final float DEFAULT_BACKOFF_MULT = 0.2f;

	/**
	 * Constructs a new retry policy.
	 *
	 * @param initialTimeoutMs
	 *            The initial timeout for the policy.
	 * @param maxNumRetries
	 *            The maximum number of retries.
	 * @param backoffMultiplier
	 *            Backoff multiplier for the policy.
	 */
	public CommandRetryPolicy(int initialTimeoutMs, int maxNumRetries,
			float backoffMultiplier) {
		mCurrentTimeoutMs = initialTimeoutMs;
		mMaxNumRetries = maxNumRetries;
		mBackoffMultiplier = backoffMultiplier;
	}

	/**
	 * Constructs a new retry policy using the default timeouts.
	 */
	public CommandRetryPolicy() {
		this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	}

	/**
	 * Returns the current timeout.
	 */
	public int getCurrentTimeout() {
		return mCurrentTimeoutMs;
	}

	/**
	 * Returns the current retry count.
	 */
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}

	/**
	 * Prepares for the next retry by applying a backoff to the timeout.
	 */
	public void retryCount() {
		mCurrentRetryCount++;
		// The compound assignment narrows the float product back to int. With the defaults the
		// timeout goes 15000, 18000, 21600.
		mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
	}

	/**
	 * Returns true if this policy has attempts remaining, false otherwise.
	 */
	public boolean hasAttemptRemaining() {
		// With the default of 3, counts 1 and 2 allow another attempt, giving three sends in
		// total.
		return mCurrentRetryCount < mMaxNumRetries;
	}

	@Override
	public String toString() {
		return "CommandRetryPolicy [mCurrentTimeoutMs=" + mCurrentTimeoutMs
				+ ", mCurrentRetryCount=" + mCurrentRetryCount + "]";
	}

}
