// Stand-in for Simple Voice Chat's API: a volume category players can adjust.
package de.maxhenkel.voicechat.api;

public interface VolumeCategory {
    String getId();

    String getName();

    String getDescription();

    int[][] getIcon();

    interface Builder {
        Builder setId(String id);

        Builder setName(String name);

        Builder setDescription(String description);

        Builder setIcon(int[][] icon);

        VolumeCategory build();
    }
}
