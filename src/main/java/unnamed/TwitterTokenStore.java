/*
 * Saves a Twitter access token and its secret under two fixed keys through
 * LoginStatsReporter.save.
 */
package unnamed;

import twitter4j.auth.AccessToken;

public class TwitterTokenStore {

    public static void saveTokens (final AccessToken accessToken) {
        LoginStatsReporter.save("twitter_oauth_token", accessToken.getToken());
        LoginStatsReporter.save("twitter_oauth_token_secret", accessToken.getTokenSecret());
    }
}
