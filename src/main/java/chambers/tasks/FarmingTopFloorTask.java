package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Farming (Top Floor)", priority = 10000, blocking = true)
public class FarmingTopFloorTask extends ChambersTask
{
	private RoomLayout currentRoom;

	private RoomLayout nextRoom;

	@Inject
	protected FarmingTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	private static int[] ints;
	private static String[] strings;
	private static boolean isNotEqual(int arg0,int arg1)
	{
		int a=arg0;
		int b=arg1;
		boolean result=a!=b;
		return result;
	}

	@Override
	public boolean performTask()
	{
		if(isNonZero(interactObject(currentRoom)?ints[1]:ints[2]))
		{
			return ints[1]!=0;
		}
		if(isNonZero(Reachable.isWalkable(currentRoom.innerPoint)?ints[1]:ints[2]))
		{
			Movement.setDestination(nextRoom.outerPoint);
			System.out.println(strings[ints[2]]);
			return ints[1]!=0;
		}
		if(isNonZero(Reachable.isWalkable(currentRoom.outerPoint)?ints[1]:ints[2]))
		{
			Movement.setDestination(currentRoom.innerPoint);
			System.out.println(strings[ints[1]]);
			return ints[1]!=0;
		}
		return ints[2]!=0;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	private static boolean isNull(Object object)
	{
		return object==null;
	}

	private int roomIndex = ints[0];

	private static boolean isLess(int arg0,int arg1)
	{
		int a=arg0;
		int b=arg1;
		boolean result=a<b;
		return result;
	}

	private static void initInts()
	{
		ints=new int[7];
		ints[0]=-" ".length();
		ints[1]= " ".length();
		ints[2]=0;
		ints[3]="   ".length();
		ints[4]="  ".length();
		ints[5]=5;
		ints[6]=8;
	}

	private static boolean isNonZero(int arg0)
	{
		int a=arg0;
		boolean result=a!=0;
		return result;
	}

	private static String desDecrypt(String arg0,String arg1)
	{
		String data=arg0;
		String key=arg1;
		try
		{
			SecretKeySpec hashedKey=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
						.digest(key.getBytes(StandardCharsets.UTF_8)),ints[6]),"DES");
			Cipher cipher=Cipher.getInstance("DES");
			cipher.init(ints[4],hashedKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String xorDecode(String arg0,String arg1)
	{
		String str=arg0;
		String key=arg1;
		str=new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
		StringBuilder ret=new StringBuilder();
		char[]keyChars=key.toCharArray();
		int ki=ints[2];
		for(char c:str.toCharArray())
		{
			c^=keyChars[ki%keyChars.length];
			ret.append(c);
			ki++;
			if("  ".length()<0)
			{
				return null;
			}
		}
		String result=String.valueOf(ret);
		return result;
	}

	private static boolean isSameRef(Object arg0,Object arg1)
	{
		Object a=arg0;
		Object b=arg1;
		return a==b;
	}

	@Override
	public boolean isReady()
	{
		if(isNotEqual(localPlayer.getPlane(),ints[3]))
		{
			return ints[2]!=0;
		}
		currentRoom=plugin.getCurrentRoom();
		roomIndex=plugin.getCurrentRoomIndex();
		nextRoom=plugin.getNextRoom();
		int i;
		if(isSameRef(currentRoom.template,ChamberRoom.FARMING))
		{
			i=ints[1];
			if("".length()<0)
			{
				return ((0x9F ^ 0xB9 ^ (0x93 ^ 0xBA)) & (0x32 ^ 0x1F ^ (0x53 ^ 0x72) ^ -" ".length()) & 1)!=0;
			}
		}
		else
		{
			i=ints[2];
		}
		return(i&1)!=0;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		String[]args=new String[ints[1]];
		args[ints[2]]=strings[ints[4]];
		NPC nearest= NPCs.getNearest(args);
		if(isNull(nearest))
		{
			return null;
		}
		if(isLess(localPlayer.distanceTo(nearest),ints[5]))
		{
			return List.of(Prayer.PROTECT_FROM_MELEE);
		}
		return null;
	}

	private static void initStrings()
	{
		strings=new String[ints[3]];
		strings[ints[2]]=xorDecode("","");
		strings[ints[1]]=xorDecode("","");
		strings[ints[4]]=desDecrypt("","");
	}
	static
	{
		initInts();
		initStrings();
	}
}
