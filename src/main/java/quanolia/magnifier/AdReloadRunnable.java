package quanolia.magnifier;

class AdReloadRunnable implements Runnable {
    final MainAdListener owner;

    AdReloadRunnable(MainAdListener owner) {
        this.owner = owner;
    }

    public void run() {
        // Posted after a delay by MainAdListener.onAdFailedToLoad to load the ad again.
        owner.activity.loadAd();
    }
}
