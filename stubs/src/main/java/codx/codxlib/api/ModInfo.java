// Replacement for the codxlib library's mod description for update checks.
package codx.codxlib.api;

public record ModInfo(String modId, String modrinthSlug, String version) {
    public static ModInfo of(String modId, String modrinthSlug, String version) {
        return new ModInfo(modId, modrinthSlug, version);
    }
}
